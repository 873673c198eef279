/*
 * Choices for when a ride should start, each with a minutes offset and a title string resource.
 */
package me.bradazo.Models;

import androidx.annotation.StringRes;

import me.bradazo.R;

public enum TimeOption {
    /**
     * NOW and ANOTHER both carry the same 15-minute offset.
     */
    NOW(15, R.string.time_option_now),
    IN_20_MIN(20, R.string.time_option_20),
    IN_25_MIN(25, R.string.time_option_25),
    IN_30_MIN(30, R.string.time_option_30),
    ANOTHER(15, R.string.time_option_another);

    public final int minutesOffset;
    @StringRes public final int title;

    TimeOption(int minutesOffset, int title) {
        this.minutesOffset = minutesOffset;
        this.title = title;
    }
}
