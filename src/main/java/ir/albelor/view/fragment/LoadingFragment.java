/*
 * A fragment that shows only the loading layout, with no state or behaviour of its own.
 */
package ir.albelor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.albelor.R;

public class LoadingFragment extends Fragment {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to its
		// container itself.
		final View rootView = inflater.inflate(R.layout.loading_fragment, container, false);
		return rootView;
	}
}
