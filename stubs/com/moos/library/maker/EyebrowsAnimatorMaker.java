/* Stand-in for Eyebrows' EyebrowsAnimatorMaker: the animators' common type, holding the
 * duration range and interpolator. */
package com.moos.library.maker;

import android.view.animation.Interpolator;

public abstract class EyebrowsAnimatorMaker {

    protected final int minDuration;
    protected final int maxDuration;
    protected final Interpolator interpolator;

    protected EyebrowsAnimatorMaker(int minDuration, int maxDuration, Interpolator interpolator) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.interpolator = interpolator;
    }
}
