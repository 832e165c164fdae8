/*
 * Holds the ad image view of an inflated ad row for reuse.
 */
package ir.albelor.view.adapter;

import android.widget.ImageView;

class AdsViewHolder {
	ImageView adImage;
}
