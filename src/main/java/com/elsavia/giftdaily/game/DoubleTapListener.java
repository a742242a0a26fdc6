package com.elsavia.giftdaily.game;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts ACTION_DOWN events and calls the callback when two of them come less than 1000 ms apart.
 * For example, taps at 0 and 800 ms fire it, while taps at 0 and 1200 ms do not.
 */
public class DoubleTapListener implements View.OnTouchListener
{
	private DoubleTapCallback listener;
	public DoubleTapListener(DoubleTapCallback l)
	{
		this.listener = l;
	}
	private int tapCount = 0 ;
	private  long firstTapTime = 0;
	private  long secondTapTime = 0;
	private final int doubleTapInterval = 1000;
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		  if(event.getAction() == MotionEvent.ACTION_DOWN)
	      {
	            tapCount++;
	            if(1 == tapCount) // assign time to first
	            {
	                firstTapTime= System.currentTimeMillis();
	            }
	            else if(2 == tapCount) // assign time to second
	            {
	                secondTapTime = System.currentTimeMillis();
	                //logic: compare the time if the tap is continuous, then it's a doubletap
	                if(secondTapTime - firstTapTime < doubleTapInterval)
	                {
	                    // do something for double tap
	                	if(this.listener!=null)
	                	{
	                		this.listener.onDoubleTap();
	                	}
	                    // reset to initial 
	                    tapCount = 0;
	                    firstTapTime = 0;
	                }
	                else// otherwise consider current tap as the first and reset
	                {
	                    // The late second tap becomes the new first tap, so tapCount never goes
	                    // past 2.
	                    firstTapTime = secondTapTime;
	                    tapCount = 1;
	                }
	                
	                secondTapTime = 0;
	            }
	        }
	        // Every touch event is consumed, so the view's own click handling never receives them.
	        return true;
	}
	public interface DoubleTapCallback
	{
		public void onDoubleTap();
	}

}
