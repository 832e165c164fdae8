/*
 * Opens the tapped question's link in WebviewActivity and passes the list view's last recorded x
 * and y.
 */
package ir.albelor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import ir.albelor.activity.WebviewActivity;
import ir.albelor.model.SearchResult;

class QuestionItemClickListener implements AdapterView.OnItemClickListener
{
	final QuestionListFragment listFragment;

	QuestionItemClickListener(QuestionListFragment questionListFragment) {
		listFragment = questionListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps on a null entry, on an entry that is not a SearchResult, or on a result with no
		// link are ignored, so only linkable results start an activity.
		if(listFragment.adapter.getItem(position) == null || !(listFragment.adapter.getItem(position) instanceof SearchResult) || 
				((SearchResult)listFragment.adapter.getItem(position)).getLink() == null)
			return;
		
		listFragment.startActivity(WebviewActivity.createAnimatedNewsletterIntent(listFragment.getActivity(),((SearchResult)listFragment.adapter.getItem(position)).getLink(), listFragment.listView.getLastX(), listFragment.listView.getLastY()));
	}
}
