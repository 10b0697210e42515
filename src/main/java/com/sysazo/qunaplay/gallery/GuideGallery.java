/*
 * Turns swipes on a Gallery into single-image steps and reports the user's touches to Home_Page by
 * clearing two of its flags. setImageHomeActivity must run before the first touch, because both
 * gesture handlers dereference the page without a null check.
 */
package com.sysazo.qunaplay.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.sysazo.qunaplay.activity.Home_Page;

import java.util.Timer;
import java.util.TimerTask;

/** The home page advert carousel, built as SubjectGuideGallery is, for Home_Page. */
public class GuideGallery extends Gallery {
	private Home_Page home_iact;

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageHomeActivity(Home_Page iact) {
		home_iact = iact;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// one image a fling, as the arrow keys move
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// After the step, a selection at position 0 is moved to position 4.
		if (getSelectedItemPosition() == 0) {
			setSelection(4);
		}
		// The Timer runs its task on its own background thread, so timeFlag is written off the UI
		// thread 3000 ms after each fling. The task cancels its own Timer, so every fling creates
		// and ends one thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				home_iact.timeFlag = false;
				timer.cancel();
			}
		}, 3000);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Cleared on every scroll step, before Gallery's own scrolling, so any drag counts as user
		// movement.
		home_iact.timeTaks.timeCondition = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
