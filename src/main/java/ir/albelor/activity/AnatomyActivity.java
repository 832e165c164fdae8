/*
 * Shows a body image with a second mask image beside it, and lets package-level listeners handle
 * touches, the mask toggle and the link to another screen. The activity exposes getMaskBitmap and
 * getPixelColor so a listener can read the mask's colour under a touch point. maskVisible is
 * shared state that the toggle listener can read and change. Views are bound in onCreate, and the
 * body drawable is loaded through the shared ImageLoader that the application configures.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ir.albelor.R;
import ir.albelor.font.FontCache;

public class AnatomyActivity extends AnalyticsAppCompatActivity {

    final Context context = this;

    private Toolbar toolbar;
    /**
     * The image field and maskVisible are package-private so that the listeners in this package
     * can reach them.
     */
    ImageView image;
    private ImageView maskImage;
    private TextView loadingText;
    private TextView hintText;
    private ImageButton revertButton;
    private TextView anotherText;

    boolean maskVisible = false;

    private DisplayImageOptions displayOptions;
    private Bitmap maskBitmap = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anatomy_activity);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

        toolbar = (Toolbar) findViewById(R.id.tb_anatomy);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.anatomy);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        image = (ImageView) findViewById(R.id.iv_anatomy_image);
        maskImage = (ImageView) findViewById(R.id.iv_anatomy_mask);
        loadingText = (TextView) findViewById(R.id.tv_anatomy_loading);
        hintText = (TextView) findViewById(R.id.tv_anatomy_hint);
        revertButton = (ImageButton) findViewById(R.id.ib_anatomy_revert);
        anotherText = (TextView) findViewById(R.id.tv_anatomy_another);

        loadingText.setTypeface(FontCache.getTypeface(context));
        hintText.setTypeface(FontCache.getTypeface(context));
        anotherText.setTypeface(FontCache.getTypeface(context));

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.body, image);

        anotherText.setOnClickListener(new AnatomyDiseaseClickListener(this));

        // Touches on the body image go to AnatomyTouchListener, which receives this activity and
        // so can call getMaskBitmap and getPixelColor.
        image.setOnTouchListener(new AnatomyTouchListener(this));

        revertButton.setOnClickListener(new AnatomyToggleListener(this));
    }

    /**
     * Returns maskBitmap when it is already set. Otherwise it renders the mask view through its
     * drawing cache, wraps the result with createBitmap, and then turns the drawing cache off
     * again.
     */
    final Bitmap getMaskBitmap() {
        Bitmap bitmap;
        if (maskBitmap != null) {
            bitmap = maskBitmap;
        } else {
            maskImage.setDrawingCacheEnabled(true);
            maskImage.buildDrawingCache(true);
            bitmap = Bitmap.createBitmap(maskImage.getDrawingCache());
            maskImage.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    // Scales view coordinates onto the bitmap and returns the pixel there, or 0 when out of range
    final int getPixelColor(ImageView view, Bitmap bitmap, int x, int y) {
        // Coordinates are scaled by the bitmap-to-view size ratio. For example, with a 500x1000
        // view and a 250x500 bitmap, a touch at (100,300) reads pixel (50,150). The strict
        // less-than checks keep the scaled index below the bitmap size. A result of 0 means out of
        // range, but a fully transparent pixel also reads as 0.
        if (view != null && bitmap != null && x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight()) {
            return bitmap.getPixel(
                    (int)(x * ((double)bitmap.getWidth() / view.getWidth())),
                    (int)(y * ((double)bitmap.getHeight() / view.getHeight())));
        }
        return 0;
    }

    /**
     * The up arrow finishes this screen; other items fall through to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On every resume the toolbar title is set to the shared typeface, whenever findTitleView
     * finds a title view.
     */
    @Override protected void onResume() {
        super.onResume();
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AnatomyActivity.class);
    }
}
