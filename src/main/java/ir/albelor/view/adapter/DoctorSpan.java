/*
 * Makes the doctor's name inside a question row clickable. A click opens that doctor's profile,
 * built from the doctor id alone, using the adapter's context to start the activity.
 */
package ir.albelor.view.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

import ir.albelor.activity.DoctorProfileActivity;
import ir.albelor.model.DoctorSummary;
import ir.albelor.model.SearchResult;

class DoctorSpan extends ClickableSpan {
	final QuestionAdapter adapter;
	final SearchResult question;

	DoctorSpan(final QuestionAdapter adapter, final SearchResult question) {
		this.adapter = adapter;
		this.question = question;
	}

	@Override
	public void onClick(final View widget) {
		// Both checks are needed: DoctorSummary is built from the id only, so a row with no doctor
		// or no id does nothing when tapped.
		if (question.getDoctor() != null && question.getDoctor().getId() != null) {
			adapter.context.startActivity(DoctorProfileActivity.createIntent(adapter.context, new DoctorSummary(question
					.getDoctor().getId())));
		}
	}
}
