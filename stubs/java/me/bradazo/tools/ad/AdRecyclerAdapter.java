/*
 * Part of the stand-in for the ad networks (see AdManager): the base of lists that may hold ad
 * rows; with no ads it is a plain adapter.
 */
package me.bradazo.tools.ad;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
