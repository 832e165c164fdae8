package ir.albelor.view.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

/*Keeps the child views of a clinic row
* so they are looked up only once per inflated row
*/

class ClinicViewHolder {
	ImageView icon;	//clinic icon
	/**
	 * Shows the highlight drawable only on the selected row.
	 */
	FrameLayout selectionFrame; //layer to emphasize the selection
}
