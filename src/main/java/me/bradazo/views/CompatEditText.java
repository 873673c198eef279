/*
 * EditText that reads compound drawables and a background from the Compat styleable attributes in
 * XML and applies them after the platform constructor has run. Constructors that receive an
 * AttributeSet call loadAttrs; the context-only one skips it. On API 21 and above the drawables
 * come straight from the TypedArray, and below that each one is looked up by resource id through
 * AppCompatResources.
 */
package me.bradazo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.EditText;

import me.bradazo.R;

public class CompatEditText extends EditText {

    public CompatEditText(Context context) {
        super(context);
    }

    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
    }

    public CompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
    }

    public CompatEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttrs(attrs);
    }

    private void loadAttrs(@Nullable AttributeSet attrs) {
        // Styleable positions are read by index, as assigned below: 0 background, 1 bottom, 2
        // left, 3 end, 4 top.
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
        // The drawable read as end goes into the right slot of this left, top, right, bottom call;
        // an unset attribute gives null, which leaves that side without a drawable.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableEnd, drawableBottom);
        // The background is replaced only when the attribute is set, so otherwise the one from
        // other attributes stays.
        if (background != null) {
            setBackground(background);
        }
        // Recycled last, after every read, since a recycled TypedArray must not be read again.
        typedArray.recycle();
    }

    @Nullable
    private static Drawable drawableByAttr(Context context, TypedArray typedArray, int attrIndex) {
        final int resId = typedArray.getResourceId(attrIndex, -1);
        return resId == -1 ? null : AppCompatResources.getDrawable(context, resId);
    }
}
