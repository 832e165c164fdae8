/*
 * Shows one doctor's profile inside a single content frame. onCreate reads the doctor id from the
 * launching intent and then calls loadDoctor. loadDoctor puts a loading fragment in the frame and
 * posts a JSON request for that id, with one shared response handler that was built with this
 * activity. showDoctor and showError each replace that same frame, so whichever runs last decides
 * what the user sees.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.c.request.IdentifierRequest;
import ir.albelor.c.ads.DoctorProfile;
import ir.albelor.model.DoctorSummary;
import ir.albelor.font.FontCache;
import ir.albelor.image.ApiClient;
import ir.albelor.view.fragment.LoadingFragment;

import java.io.UnsupportedEncodingException;

public class DoctorProfileActivity extends AnalyticsAppCompatActivity {

    private final Context context = this;
    private Toolbar toolbar;
    /**
     * Stays 0 when the intent carries no "DoctorId" extra, and 0 is then sent as the id.
     */
    private int doctorId = 0;
    /**
     * Built once when the activity is created and handed a reference to it; every loadDoctor call
     * reuses this same handler.
     */
    private AsyncHttpResponseHandler doctorLoadListener = new DoctorProfileResponseHandler(this);

    /**
     * The extra is written only when both the doctor and its id are non-null. Otherwise onCreate
     * falls back to id 0.
     */
    public static Intent createIntent(Context context, DoctorSummary doctor) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        if (doctor != null && doctor.getId() != null)
            intent.putExtra("DoctorId", doctor.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_profile_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_doctor_profile);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.doctorProfile);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            doctorId = extras.getInt("DoctorId", 0);
        }

        // Runs last so the content frame exists and doctorId is already set when the request is
        // built.
        loadDoctor();
    }

    /**
     * The loading fragment is committed before the post starts, so the frame shows it until
     * something replaces it. If the body cannot be encoded, the exception is only printed and the
     * loading fragment stays.
     */
    final void loadDoctor() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_doctor_profile, new LoadingFragment());
        ft.commit();

        IdentifierRequest req = new IdentifierRequest(doctorId);
        try {
            ApiClient.post(context, "https://api.app.example//doctor/getdoctor", new Gson()
                    .toJson(req), doctorLoadListener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    void showError(int statusCode) {

        try {
            String error = getString(R.string.anErrorOccurd);

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            MessageFragment frg = new MessageFragment();
            // The message fragment gets a listener bound to this activity, which is how its
            // actions reach back here.
            frg.setListener(new DoctorProfileActionListener(this));
            frg.setMessage(error);
            ft.replace(R.id.fl_doctor_profile, frg);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showDoctor(DoctorProfile doctor) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DoctorProfileFragment frg = new DoctorProfileFragment();
        frg.setDoctor(doctor);
        ft.replace(R.id.fl_doctor_profile, frg);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen; the call still falls through to the
            // superclass afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the cached typeface is applied to the toolbar's title
        // view, when findTitleView returns one.
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }
}
