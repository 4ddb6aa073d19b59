/*
 * Vertical page turn: the snapshot overlay slides off one edge while the page layout slides in
 * from the opposite edge, both over AppConfig.flipDuration. Direction 1 brings the layout up from
 * below while the overlay leaves through the top; any other value mirrors this.
 * FlipVerticleAnimationListener is attached to the layout's animation, so its callbacks follow the
 * incoming page. With no snapshot, or on any exception, BookController.resumePlayback is called at
 * once.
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

public class PageFlipVerticleView extends AbstractPageFlipView {
	int animationOffset=0;
	Animation currentAnimation=null;
	Context context;

	public PageFlipVerticleView(Context context) {
		super(context);
		this.context=context;
	}
	
	public void hideView(){
		this.setVisibility(View.GONE);
		// Setting a colour replaces the snapshot drawable that showPage set as the background.
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void flipPage(int direction) {
		try {
			if(pageBitmap==null){
				hideView();
				BookController.getInstance().resumePlayback();
				return;
			}
			
			if(direction==1){
				// Arguments are fromX, toX, fromY, toY in pixels, e.g. with screenHeight 800 the
				// layout starts 800 px below and ends at 0.
				currentAnimation = new TranslateAnimation(0, 0, ScreenScale.screenHeight, 0);
			}else {
				currentAnimation = new TranslateAnimation(0, 0, -ScreenScale.screenHeight, 0);
			}
			pageLayout.setAnimation(currentAnimation);
			
			currentAnimation.setDuration(AppConfig.flipDuration);
			currentAnimation.setRepeatCount(0);
			currentAnimation.setStartOffset(0);
			// With absolute pixel values the sizes passed here do not change the distances moved.
			currentAnimation.initialize(1,1,5,5);
			
			Animation overlayAnimation;
			
			if(direction==-1){
				overlayAnimation = new TranslateAnimation(0, 0, 0, ScreenScale.screenHeight);
			}else{
				overlayAnimation = new TranslateAnimation(0, 0, 0, -ScreenScale.screenHeight);
			}
			overlayAnimation.setDuration(AppConfig.flipDuration);
			overlayAnimation.setRepeatCount(0);
			overlayAnimation.setStartOffset(0);
			overlayAnimation.initialize(1,1,5,5);
			this.setAnimation(overlayAnimation);
			
			if(pageBitmap==null){
				hideView();
			}else{
				// The listener is attached to the layout's animation, not to the overlay's.
				currentAnimation.setAnimationListener(new FlipVerticleAnimationListener(this));
				// Both animations start in the same pass and share one duration, so the two pages
				// move together.
				this.startAnimation(overlayAnimation);
				pageLayout.startAnimation(currentAnimation);
			}
		} catch (Exception e) {
			// A failure falls back to the same path as a missing snapshot: playback resumes
			// without an animation.
			BookController.getInstance().resumePlayback();
		}
		
	}

}
