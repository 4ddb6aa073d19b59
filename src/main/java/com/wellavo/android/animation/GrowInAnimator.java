/*
 * Grows the view in by adding two animations to the inherited list: a scale from a tenth to full
 * size about the center, and a fade from transparent to opaque. Both share one duration and repeat
 * count and report to this object as listener.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class GrowInAnimator extends BaseAnimation
{
    @Override
    public ArrayList getAnimations()
    {
        Animation anim = new ScaleAnimation(
                0.1f, 
                1.0f, 
                0.1f, 
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f, 
                Animation.RELATIVE_TO_SELF,
                0.5f
                );
        anim.setDuration(getDuration());
        anim.setRepeatCount(getRepeatCount());
        anim.setAnimationListener(this);
        animations.add(anim);

        anim = new AlphaAnimation(0,1);
        anim.setDuration(getDuration());
        anim.setRepeatCount(getRepeatCount());
        anim.setAnimationListener(this);
        animations.add(anim);
        
        
        return animations;
    }
}
