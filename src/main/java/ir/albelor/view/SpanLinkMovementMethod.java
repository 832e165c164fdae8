package ir.albelor.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that handles clickable spans only on down and up events. Every other action goes
 * to the default Touch handling.
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

		//get touch action
		int action = event.getAction();
		boolean return_val = false;

		//check if it is a button press or button release
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

			//get the location of x and y from touch event
			int x = (int) event.getX();
			// Converts the view-local touch point into layout coordinates. Example: x 50 with left
			// padding 10 and scrollX 0 becomes 40.
			int y = (int) event.getY();

			//remove the padding of the text view
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			//add how much the text view is scrolled
			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			// This is the text offset nearest to x on that line, so a tap just past a span's last
			// character can still land on the span.
			int off = layout.getOffsetForHorizontal(line, x);

			//find the span under the clicked location
			ClickableSpan link[] = buffer.getSpans(off, off, ClickableSpan.class);				

			// When spans overlap, only the first one returned is used.
			if (link.length != 0) {

				//if the touch was released
				if (action == MotionEvent.ACTION_UP) {

					//execute ClickableSpan's onClick()
					link[0].onClick(widget);

				} else if (action == MotionEvent.ACTION_DOWN) {

					//set text selection
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}

				//tell the text view that a span handled the touch
				if(widget instanceof TextViewFixTouchConsume)
					((TextViewFixTouchConsume) widget).spanClicked = true;

				//we have consumed the event and do not want to allow something else to refer to it
				return_val = true;
			}else{

				//no span under the touch: clear the selection and let the default handling run
				Selection.removeSelection(buffer);
				// Default handling still runs, but the touch is reported as not taken by a span.
				Touch.onTouchEvent(widget, buffer, event);

				return_val = false;
			}

		} else 
			return_val = Touch.onTouchEvent(widget, buffer, event);

		return return_val;
	}

	//single instance shared by all text views
	static SpanLinkMovementMethod sharedInstance;
	/**
	 * Created on first call. It holds no per-view state, so every text view can share it.
	 */
	public static SpanLinkMovementMethod getSharedInstance(){
		
		if(sharedInstance == null)
			sharedInstance = new SpanLinkMovementMethod();
		
		return sharedInstance;
	}
}
