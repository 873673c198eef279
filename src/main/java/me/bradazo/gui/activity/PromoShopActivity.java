/*
 * Opens the promo shop and passes PromoShopFragment a launch source under the "launch_shop_sourse"
 * argument key.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.promoList.shop.PromoShopFragment;

import timber.log.Timber;

public class PromoShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.tag("PromoShopActivity")
                .e("onCreate..  ???  ");
        super.onCreate(savedInstanceState);

        PromoShopFragment promoShopFragment = new PromoShopFragment();
        Bundle bundle = new Bundle();
        // The source is always "push"; the intent is never read, whatever started the activity.
        bundle.putString("launch_shop_sourse", "push");
        promoShopFragment.setArguments(bundle);


        addFragment(promoShopFragment);
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.promo_shop;
    }


}
