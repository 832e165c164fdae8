/*
 * When a radio button becomes checked, switches the ask screen's contact input between phone and
 * email. It stores the chosen contact type on the activity and changes the input's hint and
 * keyboard type to match.
 */
package ir.albelor.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import ir.albelor.R;
import ir.albelor.c.request.ContactType;

class AskContactTypeListener implements CompoundButton.OnCheckedChangeListener {
	final AskActivity activity;

	AskContactTypeListener(final AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton view, final boolean selected) {
		// Only a check event acts; an uncheck leaves the current type, hint and input type
		// unchanged.
		if (selected) {
			if (view == this.activity.phoneRadio) {
				this.activity.contactType = ContactType.MOBILE;
				this.activity.inputEdit.setHint(R.string.phoneNumberHint);
				this.activity.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (view == this.activity.emailRadio) {
				this.activity.contactType = ContactType.EMAIL;
				this.activity.inputEdit.setHint(R.string.emailHint);
				this.activity.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
		}
	}
}
