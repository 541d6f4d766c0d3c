/*
 * Keeps the right compound drawable in step with the text: a TextWatcher calls showClearControl on
 * every change, which puts the clear drawable there while there is text and null when there is
 * none. onTouchEvent empties the text when a touch ends over that drawable, and the watcher then
 * hides it again.
 */
package com.lib.wiltoncore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear control at its right end, shown while it holds text; touching the
 * control empties the box.
 */
public class CancellableEditText extends EditText {

	private Drawable mClearDrawable;

	public CancellableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws with the drawable's bounds as they are.
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		showClearControl();
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearControl();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClearControl() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables stay as they were; only the right slot changes.
		setCompoundDrawables(d[0], d[1], length() > 0 ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
