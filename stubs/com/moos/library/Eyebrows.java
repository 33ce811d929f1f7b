/* Stand-in for the Eyebrows bubble background: the builder binds a view and duration; nothing
 * is animated. */
package com.moos.library;

import com.moos.library.view.EyebrowsView;

public class Eyebrows {

    private final EyebrowsView targetView;
    private final int duration;

    private Eyebrows(Builder builder) {
        this.targetView = builder.targetView;
        this.duration = builder.duration;
    }

    public static class Builder {

        private EyebrowsView targetView;
        private int duration;

        public Builder bindTargetView(EyebrowsView targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Eyebrows build() {
            return new Eyebrows(this);
        }
    }
}
