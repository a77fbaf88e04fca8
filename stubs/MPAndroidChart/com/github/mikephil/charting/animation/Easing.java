// Stand-in for MPAndroidChart 3.0.x (not served by any registry): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear
    }
}
