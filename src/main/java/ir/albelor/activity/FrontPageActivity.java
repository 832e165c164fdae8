/*
 * Builds the front page. It starts the self-update service and fills a custom linear layout with
 * one icon row per clinic, which loadClinics supplies. The anatomy text and the clinic with id 100
 * get the anatomy listener, and every other row gets a listener bound to its own clinic. On the
 * first launch, a flag stored under the "MainActivity" preference name also opens the walkthrough.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ir.albelor.R;
import ir.albelor.font.FontCache;
import ir.albelor.font.PreferenceStore;
import ir.albelor.model.MenuClinic;
import ir.albelor.service.SelfUpdateService;
import ir.albelor.view.FrontPageLinearLayout;
import ir.albelor.view.adapter.ClinicAdapter;

import java.util.List;

public class FrontPageActivity extends AnalyticsActivity {

    private final Handler handler = new Handler();
    final Context context = this;
    FrontPageLinearLayout clinicsLayout;
    private TextView anatomyText;
    private TextView clinicText;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FrontPageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_page_activity);

        // Runs on every onCreate, so each time this activity is recreated the service is asked to
        // start again.
        startService(new Intent(this, SelfUpdateService.class));

        clinicsLayout = (FrontPageLinearLayout) findViewById(R.id.ll_front_page_clinics);
        anatomyText = (TextView) findViewById(R.id.tv_front_page_anatomy);
        clinicText = (TextView) findViewById(R.id.tv_front_page_clinic);

        anatomyText.setTypeface(FontCache.getTypeface(context));
        clinicText.setTypeface(FontCache.getTypeface(context));

        anatomyText.setOnClickListener(new FrontPageAnatomyClickListener(this));

        List<MenuClinic> clinics = ClinicAdapter.loadClinics(context);
        for (MenuClinic clinic : clinics) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated against clinicsLayout only to get matching layout params;
            // attachToRoot is false, so the row is added explicitly below.
            View itemRowLayout = mLayoutInflater.inflate(R.layout.front_page_clinic_row, clinicsLayout, false);

            FrameLayout clinicContainer = (FrameLayout) itemRowLayout.findViewById(R.id.fl_front_page_clinic);
            ImageView icon = (ImageView) itemRowLayout.findViewById(R.id.iv_front_page_clinic);
            icon.setImageResource(clinic.getIconResId());
            // Id 100 gets the same listener as the anatomy text. For example, clinics with ids
            // [100, 3] give one anatomy row and one row bound to clinic 3.
            if (clinic.getId().equals(100)) {
                clinicContainer.setOnClickListener(new FrontPageAnatomyClickListener(this));
            } else {
                clinicContainer.setOnClickListener(new FrontPageItemClickListener(this, clinic));
            }
            clinicsLayout.addView(itemRowLayout);
        }

        // The touch listener covers the whole clinic strip, not the single rows, whose own click
        // listeners are set above.
        clinicsLayout.setOnTouchListener(new FrontPageTouchListener(this));

        PreferenceStore prefStore = new PreferenceStore(context, "MainActivity");

        // The default true means a missing key counts as first use. The flag is written false
        // before the walkthrough starts, so it opens on one launch only.
        if (prefStore.getBoolean("IsFirstUse", true)) {
            prefStore.putBoolean("IsFirstUse", false);

            // Make a call to walk through
            Intent walkthrough = WalkthroughActivity.createIntent(context);
            startActivity(walkthrough);
        }
    }
}
