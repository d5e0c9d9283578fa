/*
 * A GestureDetector built in the constructor receives every touch that onTouch sees. Its onFling
 * callback picks the swipe direction from the sign of the x distance and calls one of the two
 * empty methods, which subclasses override to act on the swipe.
 */
package com.brivatix.android.books;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings on a view into onSwipeLeft() and onSwipeRight() calls. Touches are
 * still passed on, so the view keeps scrolling and zooming.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// A fling counts only if it moved further across than up or down, at least 100 px
				// across, and at least 100 px/s across. For example, dx = -200 with no y change at
				// 500 px/s is a left swipe. Anything less returns false and calls neither method.
				if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY()) || Math.abs(dx) < SWIPE_DISTANCE
						|| Math.abs(velocityX) < SWIPE_VELOCITY) {
					return false;
				}
				if (dx > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// The detector's result is ignored and false is returned, so the view's own touch handling
		// still runs.
		return false;
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}
