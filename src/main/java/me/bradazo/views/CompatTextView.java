/*
 * TextView that takes a background and up to four compound drawables from the Compat styleable
 * attributes, so layouts can set them on any API level. Each constructor that has an AttributeSet
 * calls loadAttrs once the superclass has applied its own attributes, so these compound drawables
 * are set last and replace earlier ones. On API 21 and above TypedArray.getDrawable is used;
 * earlier levels resolve the resource id with AppCompatResources instead.
 */
package me.bradazo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.TextView;

import me.bradazo.R;

@SuppressWarnings("unused")
public class CompatTextView extends TextView {

    public CompatTextView(Context context) {
        super(context);
    }

    public CompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
    }

    public CompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
    }

    public CompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttrs(attrs);
    }

    private void loadAttrs(@Nullable AttributeSet attrs) {
        // Positions follow the Compat styleable: 0 background, 1 bottom, 2 left, 3 end, 4 top.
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
        // Called even when no attribute is set, in which case all four sides become null.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableEnd, drawableBottom);
        // The background is left untouched when its attribute is unset.
        if (background != null) {
            setBackground(background);
        }
        // Recycled only after all five reads.
        typedArray.recycle();
    }

    @Nullable
    private static Drawable drawableByAttr(Context context, TypedArray typedArray, int attrIndex) {
        final int resId = typedArray.getResourceId(attrIndex, -1);
        return resId == -1 ? null : AppCompatResources.getDrawable(context, resId);
    }
}
