/*
 * Holds one like-icon scale animation shared by every caller; initPraiseAnimation has to run
 * before getPraiseAnimation, which returns null until then.
 */
package com.obsalia.xianshi.kl.ui.feed.comment.adapter;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The like icon's pop: one shared scale-up-and-back animation, made on the first init call.
 */
final class PraiseAnimHelper {
    private static Animation praiseAnimation;

    static void initPraiseAnimation() {
        if (praiseAnimation == null) {
            praiseAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Grows to 1.4 times around the center in 150 ms, and the single reversed repeat
            // shrinks it back, 300 ms in all.
            praiseAnimation.setDuration(150);
            praiseAnimation.setRepeatCount(1);
            praiseAnimation.setRepeatMode(Animation.REVERSE);
        }
    }

    static Animation getPraiseAnimation() {
        return praiseAnimation;
    }
}
