/* Stand-in for Eyebrows' EyebrowsShakeAnimator: just holds its values. */
package com.moos.library.animation;

import android.view.animation.Interpolator;

import com.moos.library.maker.EyebrowsAnimatorMaker;

/**
 * Only stores the shake direction; nothing here ever shakes a view.
 */
public class EyebrowsShakeAnimator extends EyebrowsAnimatorMaker {

    public enum ShakeDirection { HORIZONTAL }

    private final ShakeDirection shakeDirection;

    public EyebrowsShakeAnimator(int minDuration, int maxDuration, ShakeDirection shakeDirection,
            Interpolator interpolator) {
        super(minDuration, maxDuration, interpolator);
        this.shakeDirection = shakeDirection;
    }
}
