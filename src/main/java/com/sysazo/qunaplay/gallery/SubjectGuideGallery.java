/*
 * Makes a Gallery move exactly one item per fling and report touches to its SubjectMore screen. A
 * fling becomes one D-pad key press, then a timer clears the screen's timeFlag after three
 * seconds. Any scroll clears timeTaks.timeCondition. setImageHomeActivity must be called before
 * the user can scroll or fling.
 */
package com.sysazo.qunaplay.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.sysazo.qunaplay.activity.SubjectMore;

import java.util.Timer;
import java.util.TimerTask;

public class SubjectGuideGallery extends Gallery{

	private float gTouchStartX, gTouchStartY; 
	private SubjectMore subject_iact;
	
	public SubjectGuideGallery(Context context) {
		super(context);
	}

	public SubjectGuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectGuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 
	 * set activity 
	 */
	public void setImageHomeActivity(SubjectMore iact) {
		subject_iact = iact;
	}
	
	@Override     
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
		int kEvent;
		if(isScrollingLeft(e1, e2)){  //Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		}else{  //Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Steps the selection one item in the chosen direction instead of letting the fling scroll
		// freely.
		onKeyDown(kEvent, null);
		
		// If the step lands on item 0, the selection jumps to item 4.
		if (getSelectedItemPosition() == 0) {
			setSelection(4);
		}
		
		final Timer timer = new Timer();
		// Runs on the Timer's background thread after 3000 ms, then cancels that Timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				subject_iact.timeFlag = false;
				timer.cancel();
			}
		}, 3000);
		
		return true; 

	} 

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		System.out.println(getSelectedItemPosition());
		// True when the finger ends to the right of its start, which onFling maps to the left key.
		return e2.getX() > e1.getX(); 
	} 


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		subject_iact.timeTaks.timeCondition = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}


}
