package ir.albelor.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*Keeps the child views of a doctor row
*so they are looked up only once per inflated row
*/
class DoctorViewHolder {
	/**
	 * These views are found once at inflation, and getView refills them for each position.
	 */
	RelativeLayout rowLayout; //doctor row layout
	TextView titleView; //doctor title
	TextView expertView; //doctor expertise
	TextView addressView; //doctor address
	TextView phoneView; //telephone number
	ImageView photoView; //doctor photo
}
