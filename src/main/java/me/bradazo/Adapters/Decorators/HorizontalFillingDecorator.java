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
        // The layout manager knows the list's width already while the list is first measured.
        RecyclerView.LayoutManager layout = parent.getLayoutManager();
        int width = layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight();
        if (count > 0 && width > 0) view.getLayoutParams().width = width / count;
    }
}
