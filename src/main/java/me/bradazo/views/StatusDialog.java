/*
 * Shows a full-screen, non-cancelable status dialog whose icon, title, subtitle and button text
 * come from resource ids in public fields. The fields are copied into the views on every show, so
 * they must hold valid resources before show is called and changes made while visible appear only
 * on the next show. A button tap is forwarded to the listener, which must dismiss the dialog
 * itself since nothing here does.
 */
package me.bradazo.views;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.bradazo.R;

public class StatusDialog extends Dialog implements View.OnClickListener {

    // Callbacks

    public interface OnClickListener {
        void onStatusDialogButtonClick();
    }

    /**
     * May be null; taps are then ignored.
     */
    public OnClickListener buttonClickListener;

    // API

    @DrawableRes
    public int icon;

    @StringRes
    public int title;

    @StringRes
    public int subtitle;

    @StringRes
    public int buttonTitle;

    // Internal

    private ImageView iconView;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private Button button;


    // Constructor

    public StatusDialog(Context context) {
        // The full-screen theme makes the dialog cover the whole screen without a title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        setCancelable(false);
        setContentView(R.layout.dialog_order_status);

        // Views must be bound before the listener is attached below, or button would still be
        // null.
        bindWithViews();

        this.button.setOnClickListener(this);
    }

    private void bindWithViews() {
        this.iconView = (ImageView) findViewById(R.id.dialog_order_status_icon);
        this.tvTitle = (TextView) findViewById(R.id.dialog_order_status_title);
        this.tvSubtitle = (TextView) findViewById(R.id.dialog_order_status_subtitle);
        this.button = (Button) findViewById(R.id.dialog_order_status_button);
    }

    /**
     * Each field is resolved as a resource id, so an unset zero id fails here when show is called.
     */
    private void updateViews() {
        this.iconView.setImageDrawable(AppCompatResources.getDrawable(this.getContext(), this.icon));
        this.tvTitle.setText(this.title);
        this.tvSubtitle.setText(subtitle);
        this.button.setText(buttonTitle);
    }

    @Override
    public void show() {
        // Refreshing before super.show() makes the first frame show the current field values.
        updateViews();
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The id check ignores clicks from any other view routed to this listener.
        if (v.getId() == R.id.dialog_order_status_button && buttonClickListener != null) {
            buttonClickListener.onStatusDialogButtonClick();
        }
    }

}
