/* Stand-in for PushDownAnim: keeps the scale settings and sets the click listener on the views;
 * no press animation. */
package com.thekhaeng.pushdownanim;

import android.view.View;

public class PushDownAnim {

    private final View[] views;
    private int mode;
    private float scale;

    private PushDownAnim(View[] views) {
        this.views = views;
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
