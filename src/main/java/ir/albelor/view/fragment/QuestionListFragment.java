/*
 * Shows a swipe-to-refresh list of questions that QuestionLoader loads from one shared
 * PagedSortedSearchRequest. The query starts with clinic id 2, descending sort and an empty term.
 * setPage, reload and a swipe each change or reuse that query and rebuild the adapter through
 * bindList. bindList turns the refresh indicator on, and the loader's onPageLoaded or onFinished
 * callback turns it off.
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
import ir.albelor.c.request.PagedSortedSearchRequest;
import ir.albelor.view.ListViewWithPosition;
import ir.albelor.view.list.QuestionLoadListener;
import ir.albelor.view.list.QuestionLoader;

public class QuestionListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QuestionLoadListener {

	ListViewWithPosition listView;

	QuestionLoader adapter;

	/**
	 * Once reload sets this it stays true, so every later bind passes true to QuestionLoader.
	 */
	private boolean forceRefresh = false;
	private SwipeRefreshLayout refreshLayout;
	private PagedSortedSearchRequest query;

	public QuestionListFragment() {
		query = new PagedSortedSearchRequest();
		query.setClinicId(2);
		query.setSortType(SortOrder.DESC);
		query.setTerm("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.question_list_fragment,container,false);
		listView = (ListViewWithPosition) v.findViewById(R.id.lv_question_list);
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_question_list);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, 
				R.color.holo_orange_light, R.color.holo_red_light);
		// resolveAttribute with resolveRefs true leaves tv.resourceId pointing at the theme's
		// action-bar-size dimension, which getDimensionPixelSize converts to pixels.
		TypedValue tv = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
		// show the refresh indicator below the action bar
		refreshLayout.setProgressViewOffset(false, 0,getResources().getDimensionPixelSize(tv.resourceId));
		bindList();
		return v;
	}


	/**
	 * Switches the sort field to "click" and forces refresh for the rest of this fragment's life.
	 */
	public void reload() {
		forceRefresh = true;
		query.setSort("click");
		bindList();
	}



	/**
	 * The selection is used directly as the clinic id and replaces the initial value of 2.
	 */
	public void setPage(int selection) {
		query.setClinicId(selection);
		bindList();
	}


	/**
	 * Before onCreateView the views are null, so an early setPage or reload only updates the
	 * query, which onCreateView's own bindList then uses. Each bind creates a new adapter and
	 * click listener. The listener reads the adapter field, so it always sees the latest adapter.
	 */
	private void bindList() {
		if (listView != null) {
			refreshLayout.setRefreshing(true);
			adapter = new QuestionLoader(getActivity(),query, forceRefresh, this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new QuestionItemClickListener(this));
		}
	}



	@Override
	public void onRefresh() {
		bindList();
	}

	@Override
	public void onPageLoaded() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Nothing is needed here, because bindList has already turned the indicator on.
	 */
	@Override
	public void onStarted() {

	}

	@Override
	public void onFinished() {
		refreshLayout.setRefreshing(false);
	}

}
