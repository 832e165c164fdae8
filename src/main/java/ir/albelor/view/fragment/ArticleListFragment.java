/*
 * Shows a swipe-to-refresh list of articles for one clinic page. Every load builds a new
 * NoteLoader from the shared request object, sets it on the list, and shows the refresh spinner.
 * The loader reports back through NoteLoadListener, and the page-loaded and finished callbacks
 * hide the spinner.
 */
package ir.albelor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.albelor.R;
import ir.albelor.model.SortOrder;
import ir.albelor.c.request.PagedSearchRequest;
import ir.albelor.view.ListViewWithPosition;
import ir.albelor.view.list.NoteLoadListener;
import ir.albelor.view.list.NoteLoader;

public class ArticleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NoteLoadListener {

	private SwipeRefreshLayout refreshLayout;
	private PagedSearchRequest request;
	private boolean forceRefresh = false;
	NoteLoader adapter;
	ListViewWithPosition listView;

	/**
	 * The default request asks for clinic 2, descending order and an empty search term until
	 * setPage or refreshFromUser changes it.
	 */
	public ArticleListFragment() {
		request = new PagedSearchRequest();
		request.setClinicId(2);
		request.setSortType(SortOrder.DESC);
		request.setTerm("");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.article_list_fragment, container, false);

		listView = (ListViewWithPosition) rootView.findViewById(R.id.lv_article_list);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_article_list);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		final TypedValue tv = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
		// The spinner is pushed down by one action bar height, resolved from the theme, so it
		// appears below the bar.
		refreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(tv.resourceId));
		loadArticles();
		return rootView;
	}

	public void refreshFromUser() {
		// Both the force flag and the click sort stay on the fragment's state, so every later
		// load, from swipe or setPage, keeps them.
		forceRefresh = true;
		request.setSort("click");
		loadArticles();
	}

	/**
	 * Before onCreateView the list view is null, so this only changes the clinic id, and the first
	 * load in onCreateView uses it.
	 */
	public void setPage(final int index) {
		request.setClinicId(index);
		loadArticles();
	}

	private void loadArticles() {
		if (listView != null) {
			refreshLayout.setRefreshing(true);
			// Any earlier loader is simply replaced on the list view; the click listener is set
			// again each time along with it.
			adapter = new NoteLoader(getActivity(), request, forceRefresh, this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ArticleItemClickListener(this));
		}
	}

	@Override
	public void onRefresh() {
		loadArticles();
	}

	@Override
	public void onStarted() {
		// do nothing
	}

	@Override
	public void onPageLoaded() {
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onFinished() {
		refreshLayout.setRefreshing(false);
	}

}
