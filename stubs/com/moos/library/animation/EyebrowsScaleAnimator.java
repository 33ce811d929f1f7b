/* Stand-in for Eyebrows' EyebrowsScaleAnimator: just holds its values. */
package com.moos.library.animation;

import android.view.animation.Interpolator;

import com.moos.library.maker.EyebrowsAnimatorMaker;

/**
 * Only stores the scale range; nothing here ever scales a view.
 */
public class EyebrowsScaleAnimator extends EyebrowsAnimatorMaker {

    private final float fromScale;
    private final float toScale;

    public EyebrowsScaleAnimator(int minDuration, int maxDuration, Interpolator interpolator,
            float fromScale, float toScale) {
        super(minDuration, maxDuration, interpolator);
        this.fromScale = fromScale;
        this.toScale = toScale;
    }
}
