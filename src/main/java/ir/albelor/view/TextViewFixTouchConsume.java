package ir.albelor.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text View whose text may contain clickable parts
 * <br/>
 * While consumeTouch is set, a touch is reported as handled only when a clickable span took it
 * 
 * */

public class TextViewFixTouchConsume extends TextView {

	/**
	 * When true, a touch counts as handled only if a clickable span took it. Other touches go on
	 * to the parent.
	 */
	boolean consumeTouch = true;

	/**
	 * Set to true by SpanLinkMovementMethod when a span is under the touch.
	 */
	boolean spanClicked;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Reset before each event, so only a span hit by this event counts.
		spanClicked = false;
		boolean result = super.onTouchEvent(event);
		
		// With consumeTouch set, a touch that misses every span returns false, even if the text
		// view itself used it.
		return consumeTouch ? spanClicked : result;
	}

	public void setTextViewHTML(String html) {

		// The builder gives a spannable copy of the parsed HTML, so the movement method can set a
		// selection on it.
		Spanned result = Html.fromHtml(html);
		setText(new SpannableStringBuilder(result));
	}
}
