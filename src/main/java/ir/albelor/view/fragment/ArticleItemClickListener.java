/*
 * Opens a tapped item of the article list in the web view activity. Articles open by their link,
 * and banners by their url and id as an ad. The list view's last touch point goes along with both.
 */
package ir.albelor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import ir.albelor.activity.WebviewActivity;
import ir.albelor.model.Article;
import ir.albelor.model.Banner;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleListFragment fragment;

	ArticleItemClickListener(final ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The adapter is read from the fragment at click time, so after a reload this sees the new
		// NoteLoader. Items that are null, have no link, or are of any other type are ignored.
		if (fragment.adapter.getItem(position) != null && fragment.adapter.getItem(position) instanceof Article
				&& ((Article) fragment.adapter.getItem(position)).getLink() != null) {
			fragment.startActivity(WebviewActivity.createAnimatedIntent(fragment.getActivity(),
					((Article) fragment.adapter.getItem(position)).getLink(), fragment.listView.getLastX(),
					fragment.listView.getLastY()));
		} else if (fragment.adapter.getItem(position) != null && fragment.adapter.getItem(position) instanceof Banner
				&& ((Banner) fragment.adapter.getItem(position)).getUrl() != null && ((Banner) fragment.adapter.getItem(position)).getId() != null) {
			// A banner needs both a url and an id; the id is cut to an int for the ad intent.
			fragment.startActivity(WebviewActivity.createAdIntent(fragment.getActivity(),
					((Banner) fragment.adapter.getItem(position)).getUrl(), ((Banner) fragment.adapter.getItem(position)).getId().intValue(), fragment.listView.getLastX(),
					fragment.listView.getLastY()));
		}
	}
}
