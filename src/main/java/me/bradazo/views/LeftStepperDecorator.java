/*
 * A RecyclerView subclass that adds no behaviour: each of its three constructors only passes its
 * arguments to the matching RecyclerView constructor.
 */
package me.bradazo.views;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class LeftStepperDecorator extends RecyclerView {
    public LeftStepperDecorator(Context context) {
        super(context);
    }

    /**
     * Android layout inflation calls this two-argument form when the view is declared in XML.
     */
    public LeftStepperDecorator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftStepperDecorator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
