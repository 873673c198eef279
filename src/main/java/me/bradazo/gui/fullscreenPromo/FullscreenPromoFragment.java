/*
 * Shows a full-screen promotion in one of two layouts, banner or standard, picked by the presenter
 * when it calls showBannerPromo or showStandardPromo. The promo model and a push flag arrive as
 * fragment arguments, are unwrapped in onViewCreated and handed to attachView after the buttons
 * are wired. Both skip buttons share one handler, as do the jump and install buttons, so the
 * presenter sees only skip, copy and setup events. The binding created in onCreateView must exist
 * before onViewCreated runs.
 */
package me.bradazo.gui.fullscreenPromo;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.squareup.picasso.Picasso;

import me.bradazo.Models.PromoModel;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentPromoFullscreenNewBinding;
import me.bradazo.tools.Utility;

import org.parceler.Parcels;

import timber.log.Timber;

public class FullscreenPromoFragment extends BaseConnectionFragment implements FullscreenPromoMvpView {


    @NonNull
    private FullscreenPromoPresenter presenter = new FullscreenPromoPresenter();
    FragmentPromoFullscreenNewBinding binding;
    //region CONSTANTS
    public static final String FULLSCREEN_PROMO_ITEM = "fullscreen_promo_item";

    //endregion

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return this.presenter;
    }

    //region CONSTRUCTORS
    public static FullscreenPromoFragment createFragment(PromoModel promoModel, boolean push) {
        FullscreenPromoFragment fragment = new FullscreenPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FULLSCREEN_PROMO_ITEM, Parcels.wrap(promoModel));
        // Stored under a plain key that onViewCreated reads back; it is false when arguments are
        // absent.
        bundle.putBoolean("push", push);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjusts the skip button's position first, relying on the binding inflated in
        // onCreateView.
        applySettingWindow();
        PromoModel promoItem = null;
        boolean push = false;
        if (getArguments() != null) {
            promoItem = Parcels.unwrap(getArguments().getParcelable(FULLSCREEN_PROMO_ITEM));
            push = getArguments().getBoolean("push");
        }

        Timber.tag("FullsFr").e("@@@   onViewCreated() %s", promoItem);
        binding.skipBannerButton.setOnClickListener(v -> presenter.onSkipButtonPressed());
        binding.skipButton.setOnClickListener(v -> presenter.onSkipButtonPressed());
        binding.codeHolder.setOnClickListener(v -> presenter.onCopyButtonPressed());
        binding.jumpButton.setOnClickListener(v -> presenter.onSetupButtonPressed());
        binding.installButton.setOnClickListener(v -> presenter.onSetupButtonPressed());
        // Called last so the listeners above exist before the presenter shows a promo.
        presenter.attachView(FullscreenPromoFragment.this, promoItem, push);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPromoFullscreenNewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    //endregion

    //region UI-RELATED FUNCS
    private void applySettingWindow() {
        Resources resources = getResources();
        if (Utility.hasNavigationBar(resources)) {
            ViewGroup.LayoutParams current = binding.skipLayout.getLayoutParams();
            // Copying from MarginLayoutParams keeps the existing margins; the plain constructor
            // carries only width and height, so margins start at zero.
            FrameLayout.LayoutParams params = current instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) current)
                    : new FrameLayout.LayoutParams(current);

            // The bottom margin grows by the bar's height, e.g. 16 plus a 48 bar gives 64, lifting
            // the skip button above the bar; gravity is set because the new params start without
            // one.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    params.bottomMargin + Utility.navigationBarHeight(resources));
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            binding.skipLayout.setLayoutParams(params);
        }
    }

    private void loadImage(ImageView imageView, PromoModel promoModel) {
        String url = promoModel.getImage();
        // The promo image wins; the logo URL is only a fallback when the image is null or empty.
        if (url == null || url.length() == 0)
            url = promoModel.getLogoURL();

        Timber.tag("FullFragm").e("Load image  url - %s", url);

        // With neither URL, nothing loads and the view keeps its background.
        if (url != null && url.length() > 0) {
            try {
                imageView.setBackgroundColor(Color.TRANSPARENT);
                // fit() scales to the view's measured size and centerInside keeps the whole image
                // visible; any exception is printed and the view left as it is.
                Picasso.get().load(url).fit().centerInside().into(imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
    //endregion

    //region INTERFACE
    @Override
    public void showAlert() {
        showSomethinkWrongAlert();
    }

    @Override
    public void showLoader(boolean isActive) {
        binding.progressBar.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBannerPromo(PromoModel promoModel) {
        binding.standardLayout.setVisibility(View.GONE);
        binding.bannerLayout.setVisibility(View.VISIBLE);
        // An empty button text leaves the layout's default label.
        if (!TextUtils.isEmpty(promoModel.getButton_text())) {
            binding.jumpButton.setText(promoModel.getButton_text());
        }
        loadImage(binding.imageBanner, promoModel);
    }

    @Override
    public void showStandardPromo(PromoModel promoModel) {
        binding.standardLayout.setVisibility(View.VISIBLE);
        binding.bannerLayout.setVisibility(View.GONE);
        if (binding.rating != null) {
            // The rating bar appears only for a positive star count.
            if (promoModel.getStars() > 0.0f) {
                binding.rating.setVisibility(View.VISIBLE);
                binding.rating.setRating(promoModel.getStars());
            } else
                binding.rating.setVisibility(View.GONE);
        }
        // The code text, its holder and the copy button show or hide together.
        if (!TextUtils.isEmpty(promoModel.getCode())) {
            binding.codeText.setText(promoModel.getCode());
            binding.codeHolder.setVisibility(View.VISIBLE);
            binding.copyButton.setVisibility(View.VISIBLE);
        } else {
            binding.codeHolder.setVisibility(View.GONE);
            binding.copyButton.setVisibility(View.GONE);
        }

        binding.promoTitle.setText(promoModel.getTitle());
        binding.promoSubtitle.setText(promoModel.getSubtitle());
        // Later assignments override earlier ones, so precedence is: non-empty button text, then
        // the launch label when an intent class name is set, then this base choice. For example,
        // an app not installed with a non-empty code and neither override shows the copy-and-setup
        // label.
        @StringRes int strBtnMessageRes = 0;
        if (presenter.isAppInstalled()) {
            strBtnMessageRes = R.string.activity_promo_onboarding_open;
        } else if (TextUtils.isEmpty(promoModel.getCode())) {
            strBtnMessageRes = R.string.activity_promo_onboarding_install;
        } else {
            strBtnMessageRes = R.string.copy_and_setup_app;
        }
        binding.installText.setText(strBtnMessageRes);

        if (!TextUtils.isEmpty(promoModel.getIntentClassName())) {
            binding.installText.setText(R.string.launch_screen);
        }

        if (!TextUtils.isEmpty(promoModel.getButton_text())) {
            binding.installText.setText(promoModel.getButton_text());
        }

        // INVISIBLE rather than GONE keeps the ad text's space in the layout.
        if (TextUtils.isEmpty(promoModel.getAdvText())) {
            binding.advText.setVisibility(View.INVISIBLE);
        } else {
            binding.advText.setVisibility(View.VISIBLE);
            binding.advText.setText(promoModel.getAdvText());
        }

        // The gift icon is hidden when an intent class name is given and shown otherwise.
        if (!TextUtils.isEmpty(promoModel.getIntentClassName())) {
            binding.gift.setVisibility(View.GONE);
        } else {
            binding.gift.setVisibility(View.VISIBLE);
            binding.gift.setImageResource(R.drawable.ic_promo_gift_rounded);
        }
        loadImage(binding.image, promoModel);
    }
    //endregion
}
