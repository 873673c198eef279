/*
 * Shows a non-cancelable rating dialog with five star images, a rate button and a skip link.
 * Tapping a star fills it and every lower star, stores that number and reveals the rate button.
 * Rate or skip dismisses the dialog first and then reports to the optional callback. Because back
 * and outside taps are disabled, those two controls are the only way the dialog closes itself.
 */
package me.bradazo.views;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.bradazo.R;

/**
 * @class RateAppDialog
 * @brief Dialog that lets the user rate the app from one to five stars
 */

public class RateAppDialog extends Dialog implements View.OnClickListener {

    /**
     * The rate passed to rateTapped is always clamped to 1 to 5 before the call.
     */
    public interface Callback {
        void rateTapped(@IntRange(from = 1, to = 5) int rate);
        void skipTapped();
    }

    /**
     * Left null, the dialog still dismisses but nobody is told.
     */
    @Nullable
    public Callback callback = null;

    // Internal

    private int rate = 0;

    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar5;

    private Button btnRate;
    private TextView tvSkip;

    public RateAppDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        setCancelable(false);

        this.ivStar1 = (ImageView) findViewById(R.id.dialog_rate_app_star1);
        this.ivStar2 = (ImageView) findViewById(R.id.dialog_rate_app_star2);
        this.ivStar3 = (ImageView) findViewById(R.id.dialog_rate_app_star3);
        this.ivStar4 = (ImageView) findViewById(R.id.dialog_rate_app_star4);
        this.ivStar5 = (ImageView) findViewById(R.id.dialog_rate_app_star5);
        this.btnRate = (Button) findViewById(R.id.dialog_rate_app_rateButton);
        this.tvSkip = (TextView) findViewById(R.id.dialog_rate_app_skipButton);

        // Each star's tag holds its position, which starTapped and starImgResource compare to
        // decide fill state.
        this.ivStar1.setTag(1);
        this.ivStar2.setTag(2);
        this.ivStar3.setTag(3);
        this.ivStar4.setTag(4);
        this.ivStar5.setTag(5);

        this.ivStar1.setOnClickListener(this);
        this.ivStar2.setOnClickListener(this);
        this.ivStar3.setOnClickListener(this);
        this.ivStar4.setOnClickListener(this);
        this.ivStar5.setOnClickListener(this);
        this.btnRate.setOnClickListener(this);
        this.tvSkip.setOnClickListener(this);

        // The button stays hidden until a star is tapped, so rate is normally set before it can be
        // pressed.
        this.btnRate.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the filled image when the star's tag is at or below the tapped number. Tapping star
     * 3 fills stars 1 to 3 and leaves 4 and 5 outlined. A non-Integer tag always yields the
     * outline.
     */
    private int starImgResource(@Nullable Object tag, Integer starNumber) {
        return tag instanceof Integer && ((Integer) tag <= starNumber)
                ? R.mipmap.ic_rate_app_star_filled
                : R.mipmap.ic_rate_app_star;
    }

    /**
     * OnClickListener
     */

    @Override
    public void onClick(View v) {
        // Star views are told apart by id only here. The actual star number comes from the view's
        // tag.
        switch (v.getId()) {
            case R.id.dialog_rate_app_star1:
            case R.id.dialog_rate_app_star2:
            case R.id.dialog_rate_app_star3:
            case R.id.dialog_rate_app_star4:
            case R.id.dialog_rate_app_star5: {
                starTapped(v);
                break;
            }
            case R.id.dialog_rate_app_skipButton: {
                skipTapped();
                break;
            }
            case R.id.dialog_rate_app_rateButton: {
                rateTapped();
                break;
            }
        }
    }

    private void starTapped(View view) {
        Object tag = view.getTag();

        Integer num = tag instanceof Integer
                ? (Integer) tag
                : null;

        // Tags outside 1 to 5, or missing, leave the stars, rate and button unchanged.
        if (num != null && (num >= 1 && num <= 5)) {
            this.ivStar1.setImageResource(starImgResource(this.ivStar1.getTag(), num));
            this.ivStar2.setImageResource(starImgResource(this.ivStar2.getTag(), num));
            this.ivStar3.setImageResource(starImgResource(this.ivStar3.getTag(), num));
            this.ivStar4.setImageResource(starImgResource(this.ivStar4.getTag(), num));
            this.ivStar5.setImageResource(starImgResource(this.ivStar5.getTag(), num));
            this.rate = num;
            this.btnRate.setVisibility(View.VISIBLE);
        }
    }

    private void rateTapped() {
        // Forces rate into the 1 to 5 range the Callback annotation promises, so an untouched rate
        // of 0 reports as 1.
        if (rate <= 0) {
            rate = 1;
        }
        if (rate > 5) {
            rate = 5;
        }

        // Dismissing before calling back means the callback runs with the dialog already closing,
        // so it may open other UI.
        dismiss();

        if (callback != null) {
            callback.rateTapped(rate);
        }
    }

    private void skipTapped() {
        dismiss();

        if (callback != null) {
            callback.skipTapped();
        }
    }

}
