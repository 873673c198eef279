/*
 * List item model for a SmartAdapter that shows the text powered by Google, inflating
 * item_powered_by_google and handing the view to a PoweredByGoogleViewHolder. On each bind it
 * builds a new spannable: the first eleven characters are grey, and each letter of the last word
 * gets its own color span.
 */
package me.bradazo.views;

import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.R;

public class PoweredByGoogleItemModel extends SmartAdapter.BaseItemModel<PoweredByGoogleViewHolder> {

    public PoweredByGoogleItemModel() {
        super(R.layout.item_powered_by_google);
    }

    @Override
    protected PoweredByGoogleViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = super.inflateViewHolder(parent);
        return new PoweredByGoogleViewHolder(view);
    }

    @Override
    protected void initViewHolder(@NonNull PoweredByGoogleViewHolder holder, int position) {
        Spannable spannable = new SpannableString("powered by Google");
        // Span ends are exclusive, so 0 to 11 covers the first two words and the trailing space;
        // each later span covers one character, and 11 to 17 are the six letters of the last word.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // powered by
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), 11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // G
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ea4335")), 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // o
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fbbc05")), 13, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // o
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // g
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#34a853")), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // l
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ea4335")), 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // e
        holder.tvTitle.setText(spannable);
    }
}
