/*
 * Builds view animations, each call returning a new AnimationSet that a caller can start on its
 * own view. Most sets pair movement or scaling with an alpha change of equal duration, so both end
 * together. The outer sets use shareInterpolator false, so each child keeps its own interpolator;
 * only the inner set of shrinkAndRotate shares one. Only fadeIn and fadeOut read the context, to
 * load the platform's stock fades.
 */
package com.minevex.other;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    public static AnimationSet slideInFromRight(Context context) {
        AnimationSet anim = new AnimationSet(false);
        // Starts one parent width to the right (RELATIVE_TO_PARENT 1.0) and ends at the view's own
        // place; Y stays fixed.
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  1.0f,
                Animation.ABSOLUTE,  0.0f,
                Animation.ABSOLUTE,  0.0f,
                Animation.ABSOLUTE,  0.0f);
        translate.setDuration(2000);
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(2000);
        anim.addAnimation(translate);
        anim.addAnimation(alpha);
        return anim;
    }

    public static AnimationSet slideOutToLeft(Context context) {
        AnimationSet anim = new AnimationSet(false);
        // Moves from the view's place to one parent width leftwards while fading out.
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE,  0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.ABSOLUTE,  0.0f,
                Animation.ABSOLUTE,  0.0f);
        translate.setDuration(2000);
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(2000);
        anim.addAnimation(translate);
        anim.addAnimation(alpha);
        return anim;
    }

    public static AnimationSet slideUpFromBelow(Context context) {
        AnimationSet anim = new AnimationSet(false);
        // Y offsets are raw pixels, so the rise from 100 px below looks shorter on denser screens.
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 100,
                Animation.ABSOLUTE, 0);
        translate.setDuration(1000);
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1000);
        anim.addAnimation(translate);
        anim.addAnimation(alpha);
        return anim;
    }

    public static AnimationSet slideUpAndFadeOut(Context context) {
        AnimationSet anim = new AnimationSet(false);
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -100);
        translate.setDuration(1000);
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(1000);
        anim.addAnimation(translate);
        anim.addAnimation(alpha);
        return anim;
    }

    public static AnimationSet fadeOutDelayed(Context context) {
        AnimationSet anim = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        // Waits 1200 ms, then fades for 300 ms, so the view is transparent 1500 ms after the
        // start.
        alpha.setStartOffset(1200);
        anim.addAnimation(alpha);
        return anim;
    }

    public static AnimationSet shrinkAndRotate(Context context) {
        AnimationSet action = new AnimationSet(false);

        // The six-argument constructor treats pivot 50, 50 as pixels from the view's top-left;
        // over 700 ms the width grows to 1.4 and the height falls to 0.6.
        Animation step = new ScaleAnimation(1.0f, 1.4f, 1.0f, 0.6f, 50, 50);
        step.setFillAfter(false);
        step.setDuration(700);
        action.addAnimation(step);

        // Shares its accelerating interpolator with both children and starts at 700 ms, as the
        // first step ends, so the whole animation takes 1100 ms.
        AnimationSet finish = new AnimationSet(true);
        finish.setStartOffset(700);
        finish.setInterpolator(new AccelerateInterpolator());
        {
            // Starts from 1.4 and 0.6, where the first step stops, and shrinks both axes to zero
            // while turning 45 degrees counter-clockwise about the same pivot.
            step = new ScaleAnimation(1.4f, 0.0f, 0.6f, 0.0f, 50, 50);
            step.setDuration(400);
            finish.addAnimation(step);

            step = new RotateAnimation(0, -45, 50, 50);
            step.setDuration(400);
            finish.addAnimation(step);
        }
        action.addAnimation(finish);

        return action;
    }

    public static AnimationSet fadeIn(Context context) {
        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        return anim;
    }

    public static AnimationSet fadeOut(Context context) {
        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        return anim;
    }
}
