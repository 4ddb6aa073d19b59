/*
 * Turns a list of AnimationData items into one Android AnimationSet for a view. buildAnimationSet
 * walks the items in order. For each typed item it picks a builder by the type string. For an
 * untyped path item it builds one translation per segment along the item's points. All resulting
 * animations are gathered in a shared list and then added to the set. On the way it records state
 * that callers read afterwards: whether a wipe-out was built and its separate wipe animation,
 * whether a Catmull-Rom path was made, and the moveX/moveY offset where the last move or path
 * ended.
 */
package com.wellavo.android.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.model.entity.AnimationData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.util.reflect.ReflectUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimationLoader {
	/**
	 * Type strings compared with equals against AnimationData.animationType; several other types
	 * handled below are matched by literal strings instead of these constants.
	 */
	public static final String WIPE_IN_TYPE = "ANIMATION_WIPEIN";
	public static final String WIPE_OUT_TYPE = "ANIMATION_WIPEOUT";
	public static final String SEESAW_TYPE = "ANIMATION_SEESAW";
	public static final String MOVE_UP_TYPE = "MOVE_UP";
	public static final String MOVE_DOWN_TYPE = "MOVE_DOWN";
	public static final String MOVE_LEFT_TYPE = "MOVE_LEFT";
	public static final String MOVE_RIGHT_TYPE = "MOVE_RIGHT";
	public static final String ZOOM_OUT_TYPE = "ANIMATION_ZOOMOUT";
	public static final String FADE_OUT_TYPE = "ANIMATION_FADEOUT";
	public static final String SCALE_ALL_TYPE = "SCALE_ALL";
	public static final String ROTATE_OUT_TYPE = "ANIMATION_ROTATEOUT";
	public static final String TURN_OUT_TYPE = "ANIMATION_TURNOUT";
	public static final String ZOOM_IN_TYPE = "ANIMATION_ZOOMIN";
	public static final String FADE_IN_TYPE = "ANIMATION_FADEIN";
	public static final String FLOAT_OUT_UP_TYPE = "FLOATOUT_UP";

	/**
	 * The one set returned by every buildAnimationSet call on this instance; items change its
	 * fill, duration and offset settings as they are read, so the last item to touch a setting
	 * wins.
	 */
	protected AnimationSet animationSet;

    /**
     * True once a wipe-out item is built in the current call; getWipeAnimation returns null while
     * it is false.
     */
    protected boolean wipeActive;
    /**
     * Read through getWipeOut; set and reset together with wipeActive.
     */
    protected boolean wipeOut;
	/**
	 * Separate wipe animation taken from the last wipe-out item, kept apart from the list for
	 * callers of getWipeAnimation; a later wipe item replaces it.
	 */
	protected Animation wipeAnimation;
    /**
     * AnimationData entries read in order by buildAnimationSet; an empty list makes it return
     * null.
     */
    protected ArrayList items;

    /**
     * Animations gathered from the items before they go into the set; created once and appended to
     * by each build.
     */
    protected ArrayList animationList;

    /**
     * Set when a Catmull-Rom path is built and not reset by later builds.
     */
    protected boolean catmullRom = false;
    /**
     * End offset of the last path segment or MOVE_ item; relative path segments start from it, so
     * it carries over between items and between calls.
     */
    public float moveX;
    public float moveY;

    /**
     * The list is kept by reference, so changes made to it before a build are seen by that build.
     */
    public AnimationLoader( ArrayList items )
	{
        this.items = items;

        // Passing true makes the children share the set's interpolator.
        this.animationSet = new AnimationSet( true );

        this.animationList = new ArrayList();
	}

    /**
     * Creates the path animator by class name through ReflectUtil; on any exception it prints the
     * stack trace and returns null, so callers must check the result.
     */
    public static ViewCallback createPathAnimation()
    {
    	ViewCallback vc = null;
    	try
    	{
			vc = (ViewCallback)ReflectUtil.newInstance("com.wellavo.android.animation.animator.PathAnimation", null, null);
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    	return vc;
    }
    
	/**
	 * Straight-line length between two points; for (0,0) and (3,4) it returns 5. Used to weight
	 * each path segment's share of the item's duration.
	 */
	public double distance(PointF pointA, PointF pointB)
	{
		float offsex = Math.abs( pointB.x - pointA.x );
		float offsey = Math.abs( pointB.y - pointA.y );

		return Math.sqrt( offsex * offsex + offsey * offsey );
	}

	/**
	 * Builds the animations for a view of size w by h inside its parent; left and top are used
	 * only by absolute path mode. It adds every collected animation to the shared set and returns
	 * that same set, or null when there are no items.
	 */
	public AnimationSet buildAnimationSet(int w, int h, int parentWidth, int parentHeight, float left, float top)
	{
        if( items.size() == 0 )
            return null;
        
        // The set gets the view and parent sizes before any child is made; path segments and the
        // flip builders are also given them directly.
        this.animationSet.initialize(w, h, parentWidth, parentHeight);
        // Reset so getWipeOut and getWipeAnimation report only this call's items.
        this.wipeOut = false;
        this.wipeActive = false;
		// Items are handled in list order, and a later item can override fill, duration and offset
		// settings that an earlier one put on the set.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			AnimationData type =  (AnimationData)iterator.next();
			
			// An item with no type is a movement path; only a class name containing
			// ::CatmullRomMovePath produces animations, and any other path item adds nothing.
			if( type.animationType == null )
			{
				// Path movement: one translation per segment, duration split by segment length
				int duration = Integer.valueOf(type.duration);
				try
				{
					if( type.className != null && type.className.indexOf("::CatmullRomMovePath") > -1 )
					{
						// One length per segment, so n points give n-1 entries; with no points the
						// array size is negative and the exception is logged, and with one point
						// no segment is built.
						double[] length = new double[type.points.size() - 1];
						double length_sum = 0;
						for( int i = 0; i < type.points.size() - 1; i++ )
						{
							length[i] = distance( type.points.get(i), type.points.get(i + 1) );
							length_sum += length[i];
						}

						this.catmullRom = true;

						for( int i = 0; i < type.points.size() - 1; i++ )
						{
							TranslateAnimation anim = null;
							
							// Absolute mode maps page points to screen coordinates, measured from
							// the view's left and top less half the view size.
							if( AppConfig.useAbsolutePath == true )
							{
								// With scaleX 2, point x 100, left 50 and w 101, the start is 200
								// - 50 - 50 = 100, because w / 2 is integer division.
								anim = new TranslateAnimation(
									ScreenScale.scaleX * type.points.get(i).x - left - w / 2,
									ScreenScale.scaleX * type.points.get(i + 1).x - left - w / 2,
									ScreenScale.scaleY * type.points.get(i).y - top - h / 2,
									ScreenScale.scaleY * type.points.get(i + 1).y - top - h / 2
								);
								anim.initialize(w, h, parentWidth, parentHeight);
								
								// Recorded for each segment, so when the loop ends the fields hold
								// the offset of the last point.
								moveX = ( ScreenScale.scaleX * type.points.get(i + 1).x - left - w / 2);
								moveY = ( ScreenScale.scaleY * type.points.get(i + 1).y - top - h / 2);

							}
							else
							{
								// Relative mode moves each segment on from where the one before
								// ended by the point difference, scaled as the page is, so moveX and
								// moveY sum them.
								anim = new TranslateAnimation(
										TranslateAnimation.ABSOLUTE,
										moveX,
										TranslateAnimation.ABSOLUTE,
										moveX += ( type.points.get(i + 1).x - type.points.get(i).x ) * ( AppConfig.separateScales ? ScreenScale.scaleX : ScreenScale.scale ),
										TranslateAnimation.ABSOLUTE,
										moveY,
										TranslateAnimation.ABSOLUTE,
										moveY += ( type.points.get(i + 1).y - type.points.get(i).y ) * ( AppConfig.separateScales ? ScreenScale.scaleY : ScreenScale.scale )
									);
							}

							anim.setFillAfter( true );
							// The item's duration is weighted by segment length: lengths 50 and 60
							// with a duration of 1100 give 500 and 600 ms. If all points coincide
							// the sum is 0, each share is 0/0 = NaN, and the cast gives 0.
							anim.setDuration( (long)( duration * length[i] / length_sum ) );
							this.animationList.add( anim );							
						}
					}
				}catch(Exception e){
					Logger.log("AnimationLoader", "AnimationLoader", "AnimationLoader");
				}
				// Path items never reach the typed branches below.
				continue;
			}
			
			// Both parses throw on a missing or malformed value, and that exception leaves
			// buildAnimationSet.
			int duration = Integer.valueOf(type.duration);
			// Delay is given in seconds, so "0.5" becomes 500 ms; only the wipe-out branches use
			// it.
			long delay = (long)( 1000 * Float.parseFloat( type.delay ) );

			// The start offset is reset to 0 for each item; the item's delay goes only to the wipe
			// builders.
			this.animationSet.setStartOffset( 0 );
			
			// matches requires the whole flag to equal the pattern, so only a flag of exactly
			// OUT_FLAG counts, and a null flag throws. Without it, the whole set keeps its end
			// state.
			boolean realWipe = type.flag.matches("OUT_FLAG");
			if( !realWipe )
				this.animationSet.setFillAfter(true);
			this.animationSet.setRepeatCount(0);

			if( type.duration != null )
			{
				duration = Integer.valueOf(type.duration);
				// A duration of zero or less leaves the set's duration as it was, and so does a
				// seesaw, whose steps keep their own shorter durations.
				if( duration > 0 && !type.animationType.equals(AnimationLoader.SEESAW_TYPE) )
				{
					this.animationSet.setDuration( duration );
				}
			}

			// The type checks below are separate ifs, not else-ifs; since the strings differ, at
			// most one of them matches each item. Each branch gives its builder the item's
			// duration and appends the builder's animations to the list.
			if( type.animationType.equals(AnimationLoader.FADE_OUT_TYPE) )
			{
				AlphaAnimationBuilder localAlphaAnimator = new AlphaAnimationBuilder();
				localAlphaAnimator.setRepeatCount(0);
				localAlphaAnimator.setDuration( duration );
				this.animationSet.setFillAfter(true);
				this.animationSet.setStartOffset( 0 );
				this.animationList.addAll( localAlphaAnimator.getAnimations());
			}

			if( type.animationType.equals(AnimationLoader.FADE_IN_TYPE) )
			{
				// FadeInAnimator adds one alpha animation from 0 to 1 that keeps its end state.
				FadeInAnimator localFadeInAnimator = new FadeInAnimator();
				localFadeInAnimator.setRepeatCount(0);
				localFadeInAnimator.setDuration( duration );
				this.animationSet.setStartOffset( 0 );
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localFadeInAnimator.getAnimations());

			}

			// Float-out types pass their direction to the builder as a plain string.
			if( type.animationType.equals("FLOATOUT_UP") )
			{
				DirectionalSlideBuilder localDirectionalSlideBuilder = new DirectionalSlideBuilder("up");
				localDirectionalSlideBuilder.setRepeatCount(0);
				localDirectionalSlideBuilder.setDuration( duration );
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localDirectionalSlideBuilder.getAnimations());
			}

			if( type.animationType.equals("FLOATOUT_DOWN") )
			{
				DirectionalSlideBuilder localDirectionalSlideBuilder = new DirectionalSlideBuilder("down");
				localDirectionalSlideBuilder.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				localDirectionalSlideBuilder.setDuration( duration );
				this.animationList.addAll( localDirectionalSlideBuilder.getAnimations());
			}

			if( type.animationType.equals("FLOATOUT_LEFT") )
			{
				DirectionalSlideBuilder localDirectionalSlideBuilder = new DirectionalSlideBuilder("left");
				localDirectionalSlideBuilder.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				localDirectionalSlideBuilder.setDuration( duration );
				this.animationList.addAll( localDirectionalSlideBuilder.getAnimations());

			}

			if( type.animationType.equals("FLOATOUT_RIGHT") )
			{
				DirectionalSlideBuilder localDirectionalSlideBuilder = new DirectionalSlideBuilder("right");
				localDirectionalSlideBuilder.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				localDirectionalSlideBuilder.setDuration( duration );
				this.animationList.addAll( localDirectionalSlideBuilder.getAnimations());

			}

			if( type.animationType.equals(AnimationLoader.TURN_OUT_TYPE) )
			{
				FadeRotateScaleBuilder localFadeRotateScaleBuilder = new FadeRotateScaleBuilder();
				localFadeRotateScaleBuilder.setRepeatCount(0);
				localFadeRotateScaleBuilder.setDuration( duration );
				this.animationSet.setFillAfter(true);
				this.animationSet.setStartOffset( 0 );
				this.animationList.addAll( localFadeRotateScaleBuilder.getAnimations());					
			}

			if( type.animationType.equals("ANIMATION_TURNIN") )
			{
				SpinZoomAnimator localFadeRotateScaleAnimator = new SpinZoomAnimator();
				localFadeRotateScaleAnimator.setRepeatCount(0);
				localFadeRotateScaleAnimator.setDuration( duration );
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localFadeRotateScaleAnimator.getAnimations());
			}

			if( type.animationType.equals(AnimationLoader.ZOOM_IN_TYPE) )
			{
				ZoomOutAnimator localZoomInAnimator = new ZoomOutAnimator();
				localZoomInAnimator.setRepeatCount(0);
				localZoomInAnimator.setDuration( duration );
				this.animationSet.setStartOffset( 0 );
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localZoomInAnimator.getAnimations());
			}

			if( type.animationType.equals(AnimationLoader.ZOOM_OUT_TYPE) )
			{
				// GrowInAnimator adds a scale from 0.1 to 1 about the center and a fade from 0 to
				// 1, both lasting the item's duration. This branch leaves the set's fill-after as
				// the OUT_FLAG check set it.
				GrowInAnimator localZoomOutAnimator = new GrowInAnimator();
				localZoomOutAnimator.setDuration( duration );
				localZoomOutAnimator.setRepeatCount(0);
				this.animationList.addAll( localZoomOutAnimator.getAnimations());
			}
			
			if( type.animationType.equals("ANIMATION_ROTATEIN") )
			{
				// Like the rotate-out builder below, this one is given the view and parent sizes.
				FadeTranslateAnimator localFadeTranslateAnimator = new FadeTranslateAnimator();
				localFadeTranslateAnimator.setDuration( duration );
				localFadeTranslateAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);			
				this.animationList.addAll(localFadeTranslateAnimator.createAnimations( w, h, parentWidth, parentHeight ));
			}

			if( type.animationType.equals(AnimationLoader.ROTATE_OUT_TYPE) )
			{
				// RotateOutAnimator initializes its flip with the sizes passed below and adds a
				// fade from 1 to 0 with the same duration; no repeat count is set here.
				RotateOutAnimator localRotateOutAnimator = new RotateOutAnimator();
				this.animationSet.setFillAfter(true);
				localRotateOutAnimator.setDuration( duration );
				this.animationList.addAll( localRotateOutAnimator.buildAnimators( w, h, parentWidth, parentHeight ));
			}

			if( type.animationType.equals("FLOATIN_DOWN") )
			{
				SlideInAnimator localSlideInAnimator = new SlideInAnimator("down");
				localSlideInAnimator.setDuration( duration );
				localSlideInAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localSlideInAnimator.getAnimations()); 
			}

			if( type.animationType.equals("FLOATIN_LEFT") )
			{
				SlideInAnimator localSlideInAnimator = new SlideInAnimator("left");
				localSlideInAnimator.setDuration( duration );
				localSlideInAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localSlideInAnimator.getAnimations());
			}

			if( type.animationType.equals("FLOATIN_UP") )
			{
				SlideInAnimator localSlideInAnimator = new SlideInAnimator("up");
				localSlideInAnimator.setDuration( duration );
				localSlideInAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localSlideInAnimator.getAnimations());
			}

			if( type.animationType.equals("FLOATIN_RIGHT") )
			{
				SlideInAnimator localSlideInAnimator = new SlideInAnimator("right");
				localSlideInAnimator.setDuration( duration );
				localSlideInAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll( localSlideInAnimator.getAnimations());
			}

			// Move types pass the item's param as the slide's tag and switch the set's fill off.
			// They copy the slide's translation into moveX and moveY, so a later relative path
			// segment starts where the slide ends.
			if( type.animationType.equals(AnimationLoader.MOVE_UP_TYPE) )
			{
				SlideAnimator localSlideAnimator = new SlideAnimator("up");
				localSlideAnimator.setTag( type.param );
				localSlideAnimator.setDuration( duration );
				localSlideAnimator.setRepeatCount(0);
				this.animationSet.setFillBefore(false);
				this.animationSet.setFillEnabled(false);
				this.animationSet.setStartOffset( 0 );
				this.animationList.addAll( localSlideAnimator.getAnimations() );
				this.moveX = localSlideAnimator.translateX;
				this.moveY = localSlideAnimator.translateY;
			}

			if( type.animationType.equals(AnimationLoader.MOVE_DOWN_TYPE) )
			{
				SlideAnimator localSlideAnimator = new SlideAnimator("down");
				localSlideAnimator.setTag( type.param );
				localSlideAnimator.setDuration( duration );
				localSlideAnimator.setRepeatCount(0);
				this.animationSet.setStartOffset( 0 );
				this.animationSet.setFillBefore(false);
				this.animationSet.setFillEnabled(false);
				this.animationList.addAll( localSlideAnimator.getAnimations() );
				this.moveX = localSlideAnimator.translateX;
				this.moveY = localSlideAnimator.translateY;
			}

			if( type.animationType.equals(AnimationLoader.MOVE_LEFT_TYPE) )
			{
				SlideAnimator localSlideAnimator = new SlideAnimator("left");
				localSlideAnimator.setTag( type.param );
				localSlideAnimator.setDuration( duration );
				localSlideAnimator.setRepeatCount(0);
				this.animationSet.setStartOffset( 0 );
				this.animationSet.setFillBefore(false);
				this.animationSet.setFillEnabled(false);
				this.animationList.addAll( localSlideAnimator.getAnimations() );
				this.moveX = localSlideAnimator.translateX;
				this.moveY = localSlideAnimator.translateY;
			}

			if( type.animationType.equals(AnimationLoader.MOVE_RIGHT_TYPE) )
			{
				SlideAnimator localSlideAnimator = new SlideAnimator("right");
				localSlideAnimator.setTag( type.param );
				localSlideAnimator.setDuration( duration );
				localSlideAnimator.setRepeatCount(0);
				this.animationSet.setStartOffset( 0 );
				this.animationSet.setFillBefore(false);
				this.animationSet.setFillEnabled(false);
				this.animationList.addAll( localSlideAnimator.getAnimations() );
				this.moveX = localSlideAnimator.translateX;
				this.moveY = localSlideAnimator.translateY;
			}

			if( type.animationType.equals("ANIMATION_SPIN") )
			{
				SpinAnimator localSpinAnimator = new SpinAnimator();
				localSpinAnimator.setDuration( duration );
				localSpinAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll(localSpinAnimator.getAnimations());
			}

			// The seesaw splits its duration among three rotations; the set's duration was left
			// unchanged for it above.
			if( type.animationType.equals(AnimationLoader.SEESAW_TYPE) )
			{
				SeesawAnimator localSeesawAnimator = new SeesawAnimator();
				localSeesawAnimator.setDuration( duration );
				localSeesawAnimator.setRepeatCount(0);
				this.animationSet.setFillAfter(true);
				this.animationList.addAll(localSeesawAnimator.getAnimations());
			}

			// Param keywords choose the horizontal end scale: Min 0.30, MinMax 0.16, Max 3.0,
			// MaxMax 6.0. Any other value is parsed as the factor, so "2.5" stretches x from 1 to
			// 2.5. A non-number or a null param throws out of the build. Each case continues
			// straight to the next item.
			if( type.animationType.equals("SCALE_HORZ") )
			{
				this.animationSet.setFillAfter(true);

				if( type.param.equals("Min"))
				{
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 0.30f, 1.0f, 1.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MinMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 0.16f, 1.0f, 1.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("Max")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 3.0f, 1.0f, 1.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MaxMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 6.0f, 1.0f, 1.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param != null ) {
					float scale = Float.valueOf(type.param);
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, scale, 1.0f, 1.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				}
			}

			// Same keywords as the horizontal case, applied to y only; these scales get no repeat
			// count here.
			if( type.animationType.equals("SCALE_VERT") )
			{
				this.animationSet.setFillAfter(true);

				if( type.param.equals("Min"))
				{
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 1.0f, 1.0f, 0.3f);
					localScaleAnimator.setDuration( duration );
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MinMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 1.0f, 1.0f, 0.16f);
					localScaleAnimator.setDuration( duration );
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("Max")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 1.0f, 1.0f, 3.0f);
					localScaleAnimator.setDuration( duration );
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MaxMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 1.0f, 1.0f, 6.0f);
					localScaleAnimator.setDuration( duration );
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param != null ) {
					float scale = Float.valueOf(type.param);
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 1.0f, 1.0f, scale);
					localScaleAnimator.setDuration( duration );
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				}
			}

			// Same keywords applied to both axes, so MaxMax grows the view sixfold each way.
			if( type.animationType.equals(AnimationLoader.SCALE_ALL_TYPE) )
			{
				this.animationSet.setStartOffset(0);
				this.animationSet.setFillAfter(true);

				if( type.param.equals("Min"))
				{
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 0.30f, 1.0f, 0.3f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MinMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 0.16f, 1.0f, 0.16f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("Max")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 3.0f, 1.0f, 3.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param.equals("MaxMax")){

					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, 6.0f, 1.0f, 6.0f);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				} else if( type.param != null ) {
					float scale = Float.valueOf(type.param);
					ScaleAnimator localScaleAnimator = new ScaleAnimator(1.0f, scale, 1.0f, scale);
					localScaleAnimator.setDuration( duration );
					localScaleAnimator.setRepeatCount(0);
					this.animationList.addAll( localScaleAnimator.getAnimations());
					continue;
				}
			}

			// A wipe-out sets both wipe flags for the getters. With OUT_FLAG the flip builder is
			// used and the set keeps its end state; otherwise the plain wipe builder is used. The
			// separate wipe animation is stored and set to keep its end state.
			if( type.animationType.equals("WIPEOUT_UP") )
			{
				this.wipeOut = true;
                this.wipeActive = true;
				
				if( realWipe == true )
				{
					// The flip builder gets the item's duration, delay and no repeat, and its wipe
					// animation is then given the same duration and delay.
					WipeOutFlipAnimator localWipeOutAnimator = new WipeOutFlipAnimator("up");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setStartOffset( delay );
                    this.wipeAnimation.setFillAfter(true);
                    
                    this.animationSet.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}
				else
				{
					WipeOutAnimator localWipeOutAnimator = new WipeOutAnimator("up");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setStartOffset( delay );                    
                    this.wipeAnimation.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}				
			}

			if( type.animationType.equals("WIPEOUT_DOWN") )
			{
				this.wipeOut = true;
                this.wipeActive = true;
				
				if( realWipe == true )
				{
					WipeOutFlipAnimator localWipeOutAnimator = new WipeOutFlipAnimator("down");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setFillAfter(true);
                    
                    this.animationSet.setFillAfter(true);
                    this.wipeAnimation.setStartOffset( delay );
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}
				else
				{
					WipeOutAnimator localWipeOutAnimator = new WipeOutAnimator("down");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setStartOffset( delay );
                    this.wipeAnimation.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}					
			}

			// In this direction only fill-after is set here on the separate wipe animation; its
			// duration and offset stay as the builder gave them.
			if( type.animationType.equals("WIPEOUT_LEFT") )
			{
				this.wipeOut = true;
                this.wipeActive = true;
				
				if( realWipe == true )
				{
					WipeOutFlipAnimator localWipeOutAnimator = new WipeOutFlipAnimator("left");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setFillAfter(true);
                    
                    this.animationSet.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}
				else
				{
					WipeOutAnimator localWipeOutAnimator = new WipeOutAnimator("left");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}					
			}

			if( type.animationType.equals("WIPEOUT_RIGHT") )
			{
				this.wipeOut = true;
                this.wipeActive = true;
				
				if( realWipe == true )
				{
					WipeOutFlipAnimator localWipeOutAnimator = new WipeOutFlipAnimator("right");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setStartOffset( delay );
                    this.wipeAnimation.setFillAfter(true);
                    
                    this.animationSet.setFillAfter(true);
					this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}
				else
				{
					WipeOutAnimator localWipeOutAnimator = new WipeOutAnimator("right");
					localWipeOutAnimator.setDuration( duration );
					localWipeOutAnimator.setStartOffset( delay );
					localWipeOutAnimator.setRepeatCount(0);
                    this.wipeAnimation = localWipeOutAnimator.getWipeAnimation();
                    this.wipeAnimation.setDuration( duration );
                    this.wipeAnimation.setStartOffset( delay );
                    this.wipeAnimation.setFillAfter(true);
                    this.animationList.addAll( localWipeOutAnimator.getAnimations());
				}					
			}
		}
		// Only after every item is read are the collected animations added to the set, in list
		// order.
		for( Iterator localIterator = this.animationList.iterator(); localIterator.hasNext(); )
		{
			Animation localAnimation = (Animation)localIterator.next();
			this.animationSet.addAnimation( localAnimation );
		}
		// Each call returns the same set object.
		return this.animationSet;            
	}

    public boolean getWipeOut()
    {
        return this.wipeOut;
    }

    /**
     * Null unless the last build included a wipe-out item, even if an earlier build stored a wipe
     * animation.
     */
    public Animation getWipeAnimation()
    {
        return this.wipeActive ? this.wipeAnimation : null;
    }

    /**
     * True if any build on this instance made a Catmull-Rom path.
     */
    public boolean getCatmullRom()
    {
    	return this.catmullRom;
    }
}
