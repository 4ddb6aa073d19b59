/*
 * Plays a list of animation descriptions on a view. AnimationLoader builds one AnimationSet from
 * the view's layout size, the screen size and the offsets, and the view is then made visible for
 * fade-in and move types. If the loader's getCatmullRom flag is set, an AnimationSequencer plays
 * the set's animations one after another. Otherwise the whole set starts at once or after a
 * DelayedSetStartTimer countdown. Type, delay and repeat are read only from the first entry.
 */
package com.wellavo.android.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.model.entity.AnimationData;

import java.util.ArrayList;

public class AnimationPlayer implements Animation.AnimationListener{
	
	public void playAnimation(ArrayList animationDatas,View view,int offsetX ,int offsetY){
		AnimationLoader animationLoader = new AnimationLoader(animationDatas);
		AnimationSet animationSet = animationLoader.buildAnimationSet(view.getLayoutParams().width,view.getLayoutParams().height,ScreenScale.screenWidth,ScreenScale.screenHeight,offsetX,offsetY);
		// On a null set nothing plays and the view's visibility is left as it was.
		if(animationSet==null){return;}
		// Reading element 0 means an empty list throws here once the loader has returned a set.
		if (((AnimationData)animationDatas.get(0)).animationType!=null&&!"".equals(((AnimationData)animationDatas.get(0)).animationType)){
			if(((AnimationData)animationDatas.get(0)).animationType.equals("ANIMATION_FADEIN")){
				if(view.getVisibility()!=View.VISIBLE){
					view.setVisibility(View.VISIBLE);
				}
			}else if(((AnimationData)animationDatas.get(0)).animationType.equals("MOVE_LEFT")||
					((AnimationData)animationDatas.get(0)).animationType.equals("MOVE_DOWN")||
					((AnimationData)animationDatas.get(0)).animationType.equals("MOVE_RIGHT")||
					((AnimationData)animationDatas.get(0)).animationType.equals("MOVE_UP")
			){
				view.setVisibility(View.VISIBLE);
			}
		}
		if(animationLoader.getCatmullRom()){
			AnimationSequencer seq = new AnimationSequencer();
			seq.setAnimationSet(animationSet);
			seq.setOffsetX(animationLoader.moveX);
			seq.setOffsetY(animationLoader.moveY);
			// Delay is in seconds: 1.5 becomes 1500 ms through the multiply and int truncation.
			// This branch has no catch, so a parse failure propagates.
			if(Float.valueOf(((AnimationData)animationDatas.get(0)).delay)>0){
				seq.setDelay((int)(Float.valueOf(((AnimationData)animationDatas.get(0)).delay)*1000));
			}
			// The sequencer counts total passes, so repeat 0 plays once and repeat 2 plays three
			// times.
			seq.setRepeatCount(Integer.valueOf(((AnimationData)animationDatas.get(0)).repeat)+1);
			seq.playOn(view);
		
		}else{
			animationSet.setAnimationListener(this);
			try {
			if(Float.valueOf(((AnimationData)animationDatas.get(0)).delay)>0){
				int delayms =(int)(Float.valueOf(((AnimationData)animationDatas.get(0)).delay)*1000);
				// The timer ticks every 100 ms but acts only in onFinish, where it shows the view
				// and starts the set.
				new DelayedSetStartTimer(this, delayms, 100, view,animationSet).start();
			}else{
					view.startAnimation(animationSet);
			}
			} catch (Exception e) {
				// Only the non-sequenced path catches failures, whether from delay parsing or from
				// starting, and logs them.
				Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW", e);
			}

		}
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
