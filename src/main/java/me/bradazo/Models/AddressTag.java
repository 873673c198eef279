package me.bradazo.Models;

import androidx.annotation.DrawableRes;

import me.bradazo.R;

/**
 * The icon of a favourite address. value orders the favourites: home, then work, then the rest.
 */
public enum AddressTag {
    HOME(0, R.drawable.tag_home),
    WORK(1, R.drawable.tag_work),
    RHOMB(2, R.drawable.tag_rhomb),
    TRIANGLE(3, R.drawable.tag_triangle),
    TETRIS(4, R.drawable.tag_tetris),
    HEART(5, R.drawable.tag_heart),
    CUP(6, R.drawable.tag_cup),
    NONE(7, R.drawable.ic_point);

    public final int value;
    @DrawableRes
    public final int iconRes;

    AddressTag(int value, @DrawableRes int iconRes) {
        this.value = value;
        this.iconRes = iconRes;
    }
}
