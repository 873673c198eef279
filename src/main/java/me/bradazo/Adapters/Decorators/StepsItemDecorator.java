package me.bradazo.Adapters.Decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks a vertical list as steps of a route: a dot left of each item and a line joining the dots.
 * Sizes are in dp: the left margin the marks stand in, the dot's diameter and the line's width.
 */
public class StepsItemDecorator extends RecyclerView.ItemDecoration {
    private final int margin;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepsItemDecorator(Context context, int marginDp, int dotDp, int lineDp, @ColorInt int color) {
        float density = context.getResources().getDisplayMetrics().density;
        margin = Math.round(marginDp * density);
        radius = dotDp * density / 2;
        paint.setColor(color);
        paint.setStrokeWidth(lineDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = margin;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float x = parent.getPaddingLeft() + margin / 2f;
        float previousY = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float y = (child.getTop() + child.getBottom()) / 2f;
            if (i > 0) canvas.drawLine(x, previousY, x, y, paint);
            canvas.drawCircle(x, y, radius, paint);
            previousY = y;
        }
    }
}
