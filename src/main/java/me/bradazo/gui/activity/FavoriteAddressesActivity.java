/*
 * Hosts the favorite-addresses list. onCreate adds FavoriteAddressesFragment, finish plays a
 * slide-to-right exit, and the back key goes to that fragment instead of closing the activity.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.favorite.list.FavoriteAddressesFragment;

public class FavoriteAddressesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new FavoriteAddressesFragment());
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.activity_favorite_addresses_title;
    }

    @Override
    public void finish() {
        super.finish();

        // Called right after super.finish() so the override applies to this closing transition.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back leaves the activity open unless the
        // fragment's own handler ends it. Any other fragment in the container makes back do
        // nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment instanceof FavoriteAddressesFragment) {
            ((FavoriteAddressesFragment) fragment).onBackPressed();
        }
    }
}
