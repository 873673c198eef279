/*
 * Package-private holder that looks up the title TextView once per inflated row, so binding only
 * has to set its text.
 */
package me.bradazo.views;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.bradazo.R;

class PoweredByGoogleViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;

    public PoweredByGoogleViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.item_powered_by_google_title);
    }
}
