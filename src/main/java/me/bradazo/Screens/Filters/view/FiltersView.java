/*
 * A single callback through which the presenter side puts the list adapter on the filters screen.
 */
package me.bradazo.Screens.Filters.view;

import android.support.v7.widget.RecyclerView;

public interface FiltersView {
	void setAdapter(RecyclerView.Adapter adapter);
}
