/*
 * Fades the view in with one alpha animation from transparent to opaque that lasts the inherited
 * duration and keeps its end state.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class FadeInAnimator extends BaseAnimation
{
    @Override
    public ArrayList getAnimations()
    {
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(getDuration());
        anim.setFillAfter(true);
        animations.add(anim);
        return animations;
    }
}
