package ir.albelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
  * This class intercepts touch events done on the view
  * By intercepting the touch event we will know the raw screen position where the user last touched the view
  * 
  * */

public class FrontPageLinearLayout extends LinearLayout {

	/**
	 * Raw screen coordinates of the last touch event this layout saw. Both stay 0 until the first
	 * touch.
	 */
	private int lastRawX;
	private int lastRawY;

	public FrontPageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrontPageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrontPageLinearLayout(Context context) {
		super(context);
	}

	public FrontPageLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * return true if this event has been handled else return false
	 * 
	*/

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * This method does not consume touch event but only intercepts it
	 * This allows the child components to process the touch event after the touch event has been intercepted
	 * 
	*/

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// getRawX and getRawY are screen coordinates, not view-local ones. The cast drops the
		// fraction.
		this.lastRawX = (int) event.getRawX();
		this.lastRawY = (int) event.getRawY();
		// Returning the superclass result leaves the event with the children, so recording it does
		// not change who handles the touch.
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Returns 0 if no touch has been seen yet.
	 */
	public int getLastX() {
		return this.lastRawX;
	}

	public int getLastY() {
		return this.lastRawY;
	}

}
