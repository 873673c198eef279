/*
 * Contract the list presenter uses to drive the favorite-addresses screen: it sets the list
 * adapter, reaches the activity weakly, and shows or hides the edit sheet.
 */
package me.bradazo.Screens.Favorites.List.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

import me.bradazo.Adapters.SmartAdapter;

public interface FavoriteAddressesView {

    void setAdapter(RecyclerView.Adapter adapter);
    WeakReference<Activity> getActivity();

    void showEditBottomSheet(SmartAdapter adapter);
    void hideEditSheet();

}
