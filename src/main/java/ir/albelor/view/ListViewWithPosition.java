/*
 * Extends ListView to remember the raw screen coordinates of the latest touch event that passed
 * through its intercept step. Each call stores them for getLastX and getLastY to read back; the
 * decision to intercept is left to ListView.
 */
package ir.albelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewWithPosition extends ListView {

	private int lastRawX;
	private int lastRawY;

	public ListViewWithPosition(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewWithPosition(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewWithPosition(Context context) {
		super(context);
	}

	public ListViewWithPosition(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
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
	 * This method intercepts touch events
	 * 
	*/

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Raw coordinates are relative to the screen, not to this view, and are truncated to int.
		lastRawX = (int) event.getRawX();
		lastRawY = (int) event.getRawY();
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Returns 0 until a touch has been intercepted.
	 */
	public int getLastX() {
		return lastRawX;
	}
	public int getLastY() {
		return lastRawY;
	}

}
