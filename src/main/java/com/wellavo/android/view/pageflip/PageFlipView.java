/*
 * Horizontal page turn: the snapshot overlay slides off one side while the page layout slides in
 * from the other, both over AppConfig.flipDuration. Direction -1 brings the layout in from the
 * right while the overlay leaves to the left; any other value mirrors this. FlipAnimationListener
 * is attached to the layout's animation, so its callbacks follow the incoming page. With no
 * snapshot, or on any exception, BookController.resumePlayback is called at once.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

public class PageFlipView extends AbstractPageFlipView {
	int animationOffset=0;
	Animation currentAnimation=null;
	Context context;

	public PageFlipView(Context context) {
		super(context);
		this.context=context;
		// The view stays transparent until showPage sets the snapshot as its background.
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void hideView(){
		// Only hides the view; the snapshot background is kept.
		this.setVisibility(View.GONE);
	}

	@Override
	public void flipPage(int direction) {
		try{
			// Without a snapshot there is nothing to overlay, so the view is hidden, no
			// animation starts and the new page plays at once.
			if(pageBitmap==null){
				hideView();
				BookController.getInstance().resumePlayback();
				return;
			}
			if(direction==-1){
				// E.g. with screenWidth 480 the layout starts 480 px to the right and ends at 0.
				currentAnimation = new TranslateAnimation(ScreenScale.screenWidth, 0, 0, 0);
			}else{
				currentAnimation = new TranslateAnimation(-ScreenScale.screenWidth, 0, 0, 0);
			}
			pageLayout.setAnimation(currentAnimation);
			currentAnimation.setDuration(AppConfig.flipDuration);
			currentAnimation.setRepeatCount(0);
			currentAnimation.setStartOffset(0);
			currentAnimation.initialize(1,1,5,5);
			
			TranslateAnimation overlayAnimation;
			if(direction==-1){
				// The overlay moves from 0 to -480, so both pages travel left at the same speed
				// and the new page pushes the old one out.
				overlayAnimation = new TranslateAnimation(0, -ScreenScale.screenWidth, 0, 0);
			}else{
				overlayAnimation = new TranslateAnimation(0, ScreenScale.screenWidth, 0, 0);
			}
			overlayAnimation.setDuration(AppConfig.flipDuration);
			overlayAnimation.setRepeatCount(0);
			overlayAnimation.setStartOffset(0);
			overlayAnimation.initialize(1,1,5,5);
			this.setAnimation(overlayAnimation);
			// The listener is attached to the layout's animation, which runs the same duration as
			// the overlay's.
			currentAnimation.setAnimationListener(new FlipAnimationListener(this));
			this.startAnimation(overlayAnimation);
			pageLayout.startAnimation(currentAnimation);
		}catch(Exception e){
			e.printStackTrace();
			// The failure is printed and playback resumes without an animation.
			BookController.getInstance().resumePlayback();
		}
	}


}
