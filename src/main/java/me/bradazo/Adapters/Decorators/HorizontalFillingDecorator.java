package me.bradazo.Adapters.Decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shares a horizontal list's width equally among its items, so a few items fill the row.
 */
public class HorizontalFillingDecorator extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = state.getItemCount();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (count > 0 && width > 0) view.getLayoutParams().width = width / count;
    }
}
