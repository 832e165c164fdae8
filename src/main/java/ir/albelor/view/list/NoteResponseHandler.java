package ir.albelor.view.list;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.cache.CacheManager;
import ir.albelor.c.ads.NotesResponse;
import ir.albelor.view.adapter.ArticleWithAdsAdapter;

import org.apache.http.Header;

/**
 * Applies notes responses to its NoteLoader: on success it clears cached rows once, appends the
 * page, caches the first page in the cache offline selects and notifies onPageLoaded. Errors and
 * HTTP failures show a toast and call d().
 */
class NoteResponseHandler extends AsyncHttpResponseHandler {
    final NoteLoader loader;

    NoteResponseHandler(NoteLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
        try {
            // Reopens b() for later pages; only the loader's initial load sets this true.
            loader.loaded = false;
            // The first success drops the cached rows so fresh notes replace them.
            if (!loader.adapterCleared) {
                ((ArticleWithAdsAdapter) loader.a()).clearArticles();
                loader.adapterCleared = true;
            }

            final NotesResponse newRes = new Gson().fromJson(new String(rawJsonResponse), NotesResponse.class);
            // No notes ends paging, yet e() and onPageLoaded still follow.
            if (newRes.getNotes() == null || newRes.getNotes().size() == 0) {
                loader.hasMore = false;
            } else {
                // Only page one is cached, keyed by clinic id, with 0 for a null id.
                if (loader.offset == 0) {
                    int clinicId = 0;
                    if (loader.params.getClinicId() != null)
                        clinicId = loader.params.getClinicId();
                    // Must mirror the loader's choice in initialLoad, or the cache read next time
                    // is not the one written.
                    if (loader.offline)
                        CacheManager.getInstance().saveHottestList(loader.context, clinicId, new String(rawJsonResponse));
                    else
                        CacheManager.getInstance().saveArticleList(loader.context, clinicId, new String(rawJsonResponse));
                }
                ((ArticleWithAdsAdapter) loader.a()).addArticles(newRes.getNotes());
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
            // Also reached when the body parses to null and getNotes throws.
            ex.printStackTrace();
            Toast.makeText(loader.context, R.string.anErrorOccurd, Toast.LENGTH_SHORT).show();
            loader.d();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // A failed request ends loading with hasMore, offset and loaded unchanged.
        Toast.makeText(loader.context, R.string.anErrorOccurd, Toast.LENGTH_SHORT).show();
        loader.d();
    }
}
