/*
 * Shows one news item whose id, title, description and image URL arrive as intent extras.
 * createIntent copies those four fields from a News object, so the news object must be non-null.
 * onCreate reports the opening to NotificationClickService with the id. It then fills the toolbar
 * title, the text view and the header image, hiding the image when no URL was given.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;
import ir.albelor.font.FontCache;
import ir.albelor.model.News;
import ir.albelor.service.NotificationClickService;

public class NotificationActivity extends AnalyticsAppCompatActivity {

    private final Context context = this;
    private Toolbar toolbar;
    private TextView titleText;
    private ImageView headerImage;
    /**
     * Stays 0 without extras, and 0 is then what the click service receives.
     */
    private int notificationId = 0;
    private String title;
    private String description;
    private String imageUrl;

    public static Intent createIntent(Context context, News news) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("Id", news.getId());
        intent.putExtra("Title", news.getTitle());
        intent.putExtra("Desc", news.getDescription());
        intent.putExtra("Image", news.getImage());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_notification);
        titleText = (TextView) findViewById(R.id.tv_notification);
        headerImage = (ImageView) findViewById(R.id.iv_notification);

        titleText.setTypeface(FontCache.getTypeface(context));

        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if(ab!=null) {
            ab.setTitle(R.string.viewContent);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationId = extras.getInt("Id", 0);
            title = extras.getString("Title");
            description = extras.getString("Desc");
            imageUrl = extras.getString("Image");
        }

        // Started on every onCreate, before any of the extras are checked for null.
        startService(NotificationClickService.createIntent(context, notificationId));

        // Because this runs after the action bar title was set, it replaces the generic title
        // whenever the extra is present.
        if (title != null)
            toolbar.setTitle(title);

        if (description != null)
            titleText.setText(description);

        if (imageUrl != null) {
            // Depends on the shared ImageLoader having been initialised first, as that library
            // requires before displaying images.
            ImageLoader.getInstance().displayImage(imageUrl, headerImage);
        } else
            headerImage.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, the cached typeface is applied to the toolbar's title view, when
        // findTitleView returns one.
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }
}
