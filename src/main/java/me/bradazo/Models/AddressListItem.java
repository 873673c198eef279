package me.bradazo.Models;

import android.content.Intent;

import androidx.annotation.DrawableRes;

/**
 * A row of the address search's list when the field is empty: an action (with the intent it
 * starts) or a favourite or recent address.
 */
public class AddressListItem {
    private final String title;
    private final String subtitle;
    @DrawableRes
    private final int drawableId;
    private final Intent intent;
    private final AddressModel address;

    public AddressListItem(String title, @DrawableRes int drawableId, Intent intent, AddressModel address) {
        this(title, null, drawableId, intent, address);
    }

    public AddressListItem(String title, String subtitle, @DrawableRes int drawableId, Intent intent, AddressModel address) {
        this.title = title;
        this.subtitle = subtitle;
        this.drawableId = drawableId;
        this.intent = intent;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public Intent getIntent() {
        return intent;
    }

    public AddressModel getAddress() {
        return address;
    }
}
