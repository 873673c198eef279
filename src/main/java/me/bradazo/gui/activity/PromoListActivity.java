/*
 * Creates PromoListFragment, copies the launch_shop_sourse extra from its Intent into the fragment
 * arguments, and adds the fragment. It shows a back button and uses the gifts title.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.promoList.list.PromoListFragment;

/**
 * Hosts the gifts list, passing on where it was opened from.
 */
public class PromoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PromoListFragment fragment = new PromoListFragment();
        Bundle bundle = new Bundle();
        // Copied under the same key; if the Intent lacks the extra, the fragment receives a null
        // string.
        bundle.putString("launch_shop_sourse", getIntent().getStringExtra("launch_shop_sourse"));
        fragment.setArguments(bundle);

        addFragment(fragment);
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.gifts;
    }
}
