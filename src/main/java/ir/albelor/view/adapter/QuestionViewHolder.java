/*
 * Caches the views of a question row so getView does not look them up again.
 */
package ir.albelor.view.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.albelor.view.TextViewFixTouchConsume;

class QuestionViewHolder {
	RelativeLayout rowLayout;
	TextView titleView;
	TextViewFixTouchConsume descView;
}
