/*
 * Lists the reasons an order can be cancelled, each with a numeric code, a title string resource
 * and an icon resource.
 */
package me.bradazo.Models;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import me.bradazo.R;

public enum CancelReason {
    DriverPetition(1, R.string.cancel_reason_driver_petition, R.mipmap.cancel_reason_driver_petition),
    Mistake(2, R.string.cancel_reason_driver_mistake, R.mipmap.cancel_reason_mistake),
    DriverLate(3, R.string.cancel_reason_driver_late, R.mipmap.cancel_reason_driver_late),
    Expensive(4, R.string.cancel_reason_expensive, R.mipmap.cancel_reason_expensive),
    Another(5, R.string.cancel_reason_another, R.mipmap.cancel_reason_another),
    Edit(6, R.string.cancel_reason_edit, R.mipmap.cancel_reason_edit),
    /**
     * LongSearch reuses the driver-late icon, so both reasons show the same picture.
     */
    LongSearch(7, R.string.cancel_reason_long_search, R.mipmap.cancel_reason_driver_late);

    /**
     * Codes run from 1 to 7 in declaration order; this enum defines no lookup from a code back to
     * its constant.
     */
    public final int code;
    @StringRes
    public final int title;
    @DrawableRes
    public final int icon;

    CancelReason(int code, int title, int icon) {
        this.code = code;
        this.title = title;
        this.icon = icon;
    }
}
