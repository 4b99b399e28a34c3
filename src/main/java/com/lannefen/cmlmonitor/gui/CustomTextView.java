/*
 * Keeps a single-line label's text within its width by measuring it with a copy of its paint and
 * stepping the size down one pixel at a time. The size read from the layout at construction is the
 * ceiling for every later fit. A fit runs on each text change and on each change of width.
 */
package com.lannefen.cmlmonitor.gui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line label that shrinks its text size, down to a minimum, until the text fits the
 * width, so a long caption under a home button is not cut off. The size from the layout is the
 * upper limit.
 */
public class CustomTextView extends TextView {

	/** Smallest size the text is shrunk to, in scaled pixels. */
	private static final float MIN_TEXT_SIZE_SP = 8;

	/**
	 * Layout text size in pixels, taken once in init; it is 0 until then, which makes fitText
	 * return early.
	 */
	private float maxTextSize;

	public CustomTextView(Context context) {
		super(context);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of height alone leaves the current fit as it is.
		if (w != oldw)
			fitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth());
	}

	/**
	 * Steps the size down from the layout's size until the text fits the given width.
	 */
	private void fitText(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Called from the super constructor before init, and before the first layout.
		if (maxTextSize <= 0 || available <= 0)
			return;

		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		String text = getText().toString();
		// A copy, so that measuring at trial sizes does not resize the shown text before the final
		// size is chosen.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > minSize && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		// Example: with minSize 16.5px, the loop steps size from 17 to 16 and stops below the
		// floor, so 16.5 is applied.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
	}
}
