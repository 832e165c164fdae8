/*
 * Shows a swipe-to-refresh list of doctors for one clinic page. Each load builds a new
 * DoctorLoader from the shared search request and sets it on the list with a click listener. The
 * loader calls back through DoctorLoadListener, and the page-loaded and finished callbacks stop
 * the refresh spinner.
 */
package ir.albelor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.albelor.R;
import ir.albelor.model.SortOrder;
import ir.albelor.c.request.SearchRequest;
import ir.albelor.view.list.DoctorLoadListener;
import ir.albelor.view.list.DoctorLoader;

public class DoctorListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DoctorLoadListener {

	private SwipeRefreshLayout refreshLayout;
	private SearchRequest request;
	DoctorLoader adapter;
	private ListView doctorListView;

	/**
	 * Until setPage is called, the request asks for clinic 2 in descending order with an empty
	 * search term.
	 */
	public DoctorListFragment() {
		request = new SearchRequest();
		request.setClinicId(2);
		request.setSortType(SortOrder.DESC);
		request.setTerm("");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.doctor_list_fragment, container, false);

		doctorListView = (ListView) rootView.findViewById(R.id.lv_doctor_list);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_doctor_list);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		final TypedValue tv = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
		// The spinner offset is one action bar height, taken from the theme, so the spinner shows
		// below the bar.
		refreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(tv.resourceId));
		loadDoctors();
		return rootView;
	}

	/**
	 * Changing the clinic id on the shared request and reloading means a swipe later reloads the
	 * same clinic. When called before onCreateView, the load there picks the id up.
	 */
	public void setPage(final int index) {
		request.setClinicId(index);
		loadDoctors();
	}

	private void loadDoctors() {
		// The list view is null until onCreateView, so loads asked for earlier are skipped.
		if (doctorListView != null) {
			refreshLayout.setRefreshing(true);
			adapter = new DoctorLoader(getActivity(), request, this);
			doctorListView.setAdapter(adapter);
			doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
		}
	}

	@Override
	public void onRefresh() {
		loadDoctors();
	}

	@Override
	public void onStarted() {
		// do nothing
	}

	@Override
	public void onPageLoaded() {
		// The spinner is hidden once a page arrives, not only when loading ends, so it does not
		// stay up during later page loads.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onFinished() {
		refreshLayout.setRefreshing(false);
	}

}
