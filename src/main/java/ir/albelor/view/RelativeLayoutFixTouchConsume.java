package ir.albelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutFixTouchConsume extends RelativeLayout {

	public RelativeLayoutFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeLayoutFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutFixTouchConsume(Context context) {
		super(context);
	}

	public RelativeLayoutFixTouchConsume(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	/**
	 * Always reports that this view contains no focusable view.
	*/

	public boolean hasFocusable() {
		// ListView before Android 8 only performs item clicks on rows that report no focusable
		// content. Returning false keeps row clicks working even when a child, such as a text view
		// with a movement method, is focusable. Later versions ask hasExplicitFocusable(), which
		// the row layout's blocksDescendants answers.
		return false;
	}
}
