/*
 * Holds a newsletter topic whose id, title and icon are fixed; only the check box reference can be
 * reassigned after construction.
 */
package ir.albelor.view.fragment;

import android.widget.CheckBox;

/**
 * One newsletter topic: its id, title, the check box that shows it and its icon.
 */
class NewsletterItem {
	final int id;
	final String title;
	CheckBox checkBox;
	final int iconResId;

	NewsletterItem(int id, String title, CheckBox checkBox, int iconResId) {
		this.id = id;
		this.title = title;
		this.checkBox = checkBox;
		this.iconResId = iconResId;
	}
}
