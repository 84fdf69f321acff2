/*
 * Turns a horizontal swipe into page turns: the touch-down x is kept, and the touch-up x is
 * compared against it.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Manager.BmaManager;

import android.view.MotionEvent;

public class FilickingLayer extends CCLayer_ {

	float startX;

	public void TouchesBegan(MotionEvent event){
		startX = event.getX();
	}

	public void TouchesMoved(MotionEvent event){
	}

	//a swipe of more than 100 px: to the left the next page, to the right the previous one
	public void TouchesEnded(MotionEvent event){
		float dx = event.getX() - startX;
		// The bounds are strict: a start at 500 and an end at 350 gives -150, the next page; a
		// move of exactly 100 either way does nothing.
		if(dx < -100)
			BmaManager.getInstance().pagelayer.GoNextWnd();
		else if(dx > 100)
			BmaManager.getInstance().pagelayer.GoPrevWnd();
	}
}
