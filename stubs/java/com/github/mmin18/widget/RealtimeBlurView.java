/*
 * Stand-in for the RealtimeBlurView library, which no registry here serves: instead of blurring
 * what lies below, it covers it with a solid, nearly opaque white.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0xEE, 0xFF, 0xFF, 0xFF));
    }
}
