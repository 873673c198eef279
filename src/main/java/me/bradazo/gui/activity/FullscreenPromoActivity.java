/*
 * Shows one fullscreen promo with the toolbar hidden. The promo comes from the intent, or else
 * from the first one CityManager holds. A promo marked as a Google ad is not shown here: it opens
 * MainActivity and, unless the build is one2go, FullscreenAdActivity, and then finishes. Any other
 * case adds FullscreenPromoFragment with the promo and a push flag, or an empty fragment when no
 * promo was found.
 */
package me.bradazo.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import me.bradazo.Models.PromoModel;
import me.bradazo.Models.PromoModelType;
import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.fullscreenPromo.FullscreenPromoFragment;
import me.bradazo.tools.CityManager;

import org.parceler.Parcels;

import timber.log.Timber;

public class FullscreenPromoActivity extends BaseActivity {

    /**
     * Extra keys under which the ad branch sends the promo's number and id to
     * FullscreenAdActivity.
     */
    public static final String FULLSCREEN_NUMBER = "fuulscreen_number";
    public static final String FULLSCREEN_ID = "fuulscreen_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.toolbar.setVisibility(View.GONE);


        PromoModel promo = Parcels.unwrap(getIntent().getParcelableExtra("fullscreen_promo_item"));

        Timber.tag("FullscrAct").e("$$$$$   onCreate(... -1) %s", promo);

        if (promo == null) {
            // Fallback for an intent without a promo extra; an empty list leaves promo null.
            List<PromoModel> promoModels = CityManager.instance.getPromo();
            if (promoModels.size() > 0) {
                promo = promoModels.get(0);
            }
        }

        Timber.tag("FullscrAct").e("$$$$$   onCreate(... 1) %s", promo);

        if (promo != null)
            Timber.tag("FullscrAct").e("$$$$$   onCreate(... 2) %s", promo.getTitle());

        // A promo counts as an ad if its type equals GOOGLE_ADS or its title, lowercased, is
        // "google ads"; for example, "Google Ads" matches.
        if (promo != null && (promo.getType() == PromoModelType.GOOGLE_ADS.getValue() || (promo.getTitle() != null && promo.getTitle().toLowerCase().equals("google ads")))) {

            // MainActivity is started before the ad screen, so the ad opens on top of it and
            // MainActivity stays once this activity finishes.
            startActivity(new Intent(this, MainActivity.class));

            if (!this.getResources().getBoolean(R.bool.is_one2go)) {
                Timber.tag("FullscrAct").e("$$$$$   onCreate(... 3)");
                Intent intent = new Intent(this, FullscreenAdActivity.class);

                intent.putExtra(FULLSCREEN_NUMBER, promo.getNumber());
                intent.putExtra(FULLSCREEN_ID, promo.getId());

                startActivity(intent);
            }

            finish();

            // Returning here keeps a fragment from being added to an activity that is already
            // finishing.
            return;
        }


        boolean push = getIntent().hasExtra("push");

        addFragment((promo == null) ? (new FullscreenPromoFragment()) : FullscreenPromoFragment.createFragment(promo, push));
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
}
