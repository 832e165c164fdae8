package ir.albelor.view.adapter;

import android.widget.TextView;

/* Keeps the child view of a disease row
* so it is looked up only once per inflated row
*/
class DiseaseViewHolder {
	/**
	 * Its typeface is set once, when the row is inflated.
	 */
	TextView title; //disease title
}
