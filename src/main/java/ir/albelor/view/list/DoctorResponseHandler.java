package ir.albelor.view.list;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.cache.CacheManager;
import ir.albelor.c.ads.DoctorsResponse;
import ir.albelor.view.adapter.DoctorAdapter;

import org.apache.http.Header;

/**
 * Applies each doctors response to its DoctorLoader. On success it drops the cached rows once,
 * appends the page, caches the first page and notifies onPageLoaded; on any failure it shows an
 * error toast and calls d().
 */
class DoctorResponseHandler extends AsyncHttpResponseHandler {
    final DoctorLoader loader;

    DoctorResponseHandler(DoctorLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
        try {
            // Lets b() post further pages; only the loader's initial load sets it back to true.
            loader.loaded = false;
            // The first success removes rows shown from the cache, so fresh data replaces them
            // rather than following them.
            if (!loader.adapterCleared) {
                ((DoctorAdapter) loader.a()).clearDoctors();
                loader.adapterCleared = true;
            }

            final DoctorsResponse newRes = new Gson().fromJson(new String(rawJsonResponse), DoctorsResponse.class);
            // An empty or missing list ends paging, but e() and onPageLoaded still run.
            if (newRes.getDoctors() == null || newRes.getDoctors().size() == 0) {
                loader.hasMore = false;
            } else {
                // Only the first page is cached, under the clinic key initialLoad reads.
                if (loader.offset == 0) {
                    int clinicId = 0;
                    if (loader.params.getClinicId() != null)
                        clinicId = loader.params.getClinicId();
                    CacheManager.getInstance().saveDoctorList(loader.context, clinicId, new String(rawJsonResponse));
                }
                ((DoctorAdapter) loader.a()).addDoctors(newRes.getDoctors());
                loader.offset++;
            }

            loader.e();
            try {
                if (loader.listener != null)
                    loader.listener.onPageLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            // A body Gson turns into null throws on getDoctors and lands here, like any parse or
            // adapter error.
            ex.printStackTrace();
            Toast.makeText(loader.context, R.string.anErrorOccurd, Toast.LENGTH_SHORT).show();
            loader.d();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // An HTTP failure ends loading this way without touching hasMore, offset or loaded.
        Toast.makeText(loader.context, R.string.anErrorOccurd, Toast.LENGTH_SHORT).show();
        loader.d();
    }
}
