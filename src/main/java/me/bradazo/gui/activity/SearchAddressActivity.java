/*
 * Address-search screen with the toolbar hidden. It builds SearchAddressFragment from three intent
 * extras, then forwards both activity results and the back key to the fragment in the container.
 */
package me.bradazo.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.bradazo.Models.AddressModel;
import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.address.SearchAddressFragment;

import org.parceler.Parcels;

public class SearchAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra yields null when no subscriber was sent. The favorite and from addresses
        // are unwrapped from their Parceler extras.
        addFragment(SearchAddressFragment.createInstance(getIntent().getStringExtra("result_subscriber"),
                (AddressModel) Parcels.unwrap(getIntent().getParcelableExtra("favorite_address")),
                (AddressModel) Parcels.unwrap(getIntent().getParcelableExtra("address_from"))));

        binding.toolbar.setVisibility(View.GONE);
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    /**
     * The cast is unchecked and super is not called, so the container must hold a
     * SearchAddressFragment whenever a result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((SearchAddressFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so only the fragment decides what back does; any
        // other fragment leaves back doing nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment != null && fragment instanceof SearchAddressFragment) {
            ((SearchAddressFragment) fragment).onBackPressed();
        }
    }

}
