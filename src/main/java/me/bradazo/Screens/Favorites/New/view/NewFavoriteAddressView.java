/*
 * Operations the new-favorite screen offers its presenter: toggling the home and work tags,
 * highlighting a tag, setting or reading the name, shaking inputs, and reaching the activity.
 */
package me.bradazo.Screens.Favorites.New.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.bradazo.Models.FavoriteAddress;

public interface NewFavoriteAddressView {
    void setHomeWorkTagsVisible(boolean visible);
    void highlightTagButton(FavoriteAddress.Tag tag);
    void setName(String name);
    String getName();
    void shakeField();
    void shakeTags();
    WeakReference<Activity> getActivity();
}
