/*
 * Click handler for a related-question row that opens the question's link in the web view
 * activity. It uses the fragment's hosting activity as the context, so the fragment must still be
 * attached.
 */
package ir.albelor.activity;

import android.view.View;

import ir.albelor.model.SearchResult;

class QuestionClickListener implements View.OnClickListener {
	final SearchResult question;
	final DoctorProfileFragment fragment;

	QuestionClickListener(final DoctorProfileFragment fragment, final SearchResult question) {
		this.fragment = fragment;
		this.question = question;
	}

	@Override
	public void onClick(final View view) {
		this.fragment.startActivity(WebviewActivity.createIntent(this.fragment.getActivity(), this.question.getLink()));
	}
}
