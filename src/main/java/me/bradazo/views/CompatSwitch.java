/*
 * SwitchCompat that applies compound drawables and a background named in the Compat styleable
 * attributes of its XML tag. The two constructors given an AttributeSet run loadAttrs after super,
 * while the context-only one leaves the switch as the superclass built it. Below API 21 the
 * drawables resolve by resource id through AppCompatResources; from 21 up, the TypedArray loads
 * them directly.
 */
package me.bradazo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import android.util.AttributeSet;

import me.bradazo.R;

public class CompatSwitch extends SwitchCompat {

    public CompatSwitch(Context context) {
        super(context);
    }

    public CompatSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
    }

    public CompatSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
    }

    private void loadAttrs(@Nullable AttributeSet attrs) {
        // Same index mapping as the other Compat views: 0 background, 1 bottom, 2 left, 3 end, 4
        // top.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Compat);
        final Drawable drawableLeft, drawableTop, drawableEnd, drawableBottom, background;
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            drawableLeft = typedArray.getDrawable(2);
            drawableTop = typedArray.getDrawable(4);
            drawableEnd = typedArray.getDrawable(3);
            drawableBottom = typedArray.getDrawable(1);
            background = typedArray.getDrawable(0);
        } else {
            final Context context = getContext();
            drawableLeft = drawableByAttr(context, typedArray, 2);
            drawableTop = drawableByAttr(context, typedArray, 4);
            drawableEnd = drawableByAttr(context, typedArray, 3);
            drawableBottom = drawableByAttr(context, typedArray, 1);
            background = drawableByAttr(context, typedArray, 0);
        }
        // The end drawable goes to the right position, and each unset side is null and shows
        // nothing.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableEnd, drawableBottom);
        // Only a set background attribute overrides the background the switch already has.
        if (background != null) {
            setBackground(background);
        }
        // Recycling must follow the last read of the array.
        typedArray.recycle();
    }


    @Nullable
    private static Drawable drawableByAttr(Context context, TypedArray typedArray, int attrIndex) {
        final int resId = typedArray.getResourceId(attrIndex, -1);
        return resId == -1 ? null : AppCompatResources.getDrawable(context, resId);
    }
}
