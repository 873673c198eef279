/*
 * Opens the favorite-address editor. The fragment receives an address to edit, a chosen address
 * and whether home/work tags are visible, all read from intent extras.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.Models.AddressModel;
import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.favorite.newAddress.NewFavoriteAddressFragment;

import org.parceler.Parcels;

public class NewFavoriteAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null for an intent with no extras, so callers must send at least one.
        AddressModel addressModel = Parcels.unwrap(getIntent().getExtras().getParcelable("address"));

        AddressModel favoriteForEdit = Parcels.unwrap(getIntent().getExtras().getParcelable("favorite"));

        // Defaults to false when the caller leaves the flag out.
        boolean homeWorkTagsVisible = getIntent().getExtras().getBoolean("home_work_tags_visible", false);

        addFragment(NewFavoriteAddressFragment.createFragment(favoriteForEdit, addressModel, homeWorkTagsVisible));
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.activity_new_favorite_address_title;
    }
}
