/*
 * Every touch goes to a ScaleGestureDetector whose listener keeps one accumulated Matrix. Each
 * scale step scales about the current focus point, then shifts by how far the focus moved since
 * the last step, and applies the matrix to the image.
 */
package com.lib.wiltoncore.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image zooms with a two-finger pinch and pans as the two fingers move.
 */
public class PinchZoomImageView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastFocusX;
	private float mLastFocusY;

	public PinchZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other scale type, setImageMatrix would have no effect on how the image is
		// drawn.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						mLastFocusX = detector.getFocusX();
						mLastFocusY = detector.getFocusY();
						return true;
					}

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						// For example, a focus that moves from (100,100) to (110,95) adds a
						// translation of (10,-5), so the image pans with the fingers.
						mMatrix.postTranslate(detector.getFocusX() - mLastFocusX,
								detector.getFocusY() - mLastFocusY);
						mLastFocusX = detector.getFocusX();
						mLastFocusY = detector.getFocusY();
						setImageMatrix(mMatrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Always true, so the view gets the whole gesture; one-finger touches change nothing.
		return true;
	}
}
