package ir.albelor.view.adapter;

import android.widget.ImageView;

/**
 * Per-row cache for the banner image view, stored in the row tag.
 */
class AdsViewHolder2 {
	ImageView image;
}
