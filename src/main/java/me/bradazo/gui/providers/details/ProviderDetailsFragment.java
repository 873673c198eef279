/*
 * Shows one TaxiApp's icon and enabled switch and offers a logout button, with
 * ProviderDetailsPresenter doing the work. The TaxiApp travels in the fragment arguments.
 * createFragment wraps it with Parceler, and onViewCreated unwraps it and hands it to the
 * presenter, whose attachView calls back showData to fill the view.
 */
package me.bradazo.gui.providers.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentProviderDetailsBinding;

import org.parceler.Parcels;

public class ProviderDetailsFragment extends BaseConnectionFragment implements ProviderDetailsMvpView {
    /**
     * Argument key written by createFragment and read back in onViewCreated.
     */
    public static final String TAXI_APP_KEY = "taxi_app_key";

    private ProviderDetailsPresenter presenter = new ProviderDetailsPresenter();
    private FragmentProviderDetailsBinding binding;

    public static ProviderDetailsFragment createFragment(TaxiApp taxiApp) {
        ProviderDetailsFragment fragment = new ProviderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAXI_APP_KEY, Parcels.wrap(taxiApp));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProviderDetailsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.logoutButton.setOnClickListener(view1 -> {
            hideKeyboard();
            presenter.onLogoutButtonPressed();
        });

        // This listener is registered before attachView, so the first showData's setChecked runs
        // with it already in place.
        binding.control.setOnCheckedChangeListener((compoundButton, checked) -> {
            presenter.taxiAppChanged(checked);
        });

        // Without arguments the presenter gets null, and showData then leaves the view untouched.
        TaxiApp taxiApp = null;
        if(getArguments() != null) {
            taxiApp = Parcels.unwrap(getArguments().getParcelable(TAXI_APP_KEY));
        }

        presenter.attachView(this, taxiApp);
    }

    @Override
    public void showData(TaxiApp taxiApp) {
        if(taxiApp != null) {
            // Without an icon URL no load is started and the layout's own image stays.
            if(taxiApp.getIconURL() != null) {
                Picasso.get().load(taxiApp.getIconURL()).fit().centerInside().into(binding.icon);
            }
            // The switch reflects the stored setting in appSettings, not a field of the TaxiApp.
            binding.control.setChecked(appSettings.isTaxiAppEnabled(taxiApp));
        }
    }

    @Override
    public void showLoader(boolean isShow) {
        // Tolerates a layout that has no progress view.
        if(binding.progress != null) {
            binding.progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
