package ir.albelor.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*Keeps the child views of an article row
*so they are looked up only once per inflated row
*/
class ArticleViewHolder {
	/**
	 * Its background is set again on every bind, because it depends on the row's position.
	 */
	RelativeLayout rowLayout; //article row layout
	TextView titleView; //article title
	TextView descView; //article description
	ImageView imageView; //article image
}
