/* Stand-in for Eyebrows' EyebrowsTranslateAnimator: just holds its values. */
package com.moos.library.animation;

import android.view.animation.Interpolator;

import com.moos.library.maker.EyebrowsAnimatorMaker;

/**
 * Only stores the direction; nothing here ever moves a view.
 */
public class EyebrowsTranslateAnimator extends EyebrowsAnimatorMaker {

    public enum Direction { DOWN_TO_UP }

    private final Direction direction;

    public EyebrowsTranslateAnimator(int minDuration, int maxDuration, Direction direction,
            Interpolator interpolator) {
        super(minDuration, maxDuration, interpolator);
        this.direction = direction;
    }
}
