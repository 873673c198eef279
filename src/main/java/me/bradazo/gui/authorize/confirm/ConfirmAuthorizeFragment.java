/*
 * Shows the screen where the user types a confirmation code for a chosen taxi provider and keeps
 * its buttons in step with ConfirmAuthorizePresenter. createFragment packs the TaxiApp into the
 * arguments, and onViewCreated unpacks it and passes it to the presenter. The presenter then
 * starts the resend countdown. Each text change asks the presenter whether Confirm may be enabled.
 * The presenter drives the loader and the send-again button through the view callbacks.
 */
package me.bradazo.gui.authorize.confirm;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentConfirmAuthorizeBinding;

import org.parceler.Parcels;

public class ConfirmAuthorizeFragment extends BaseConnectionFragment implements ConfirmAuthorizeMvpView, TextWatcher {

    /**
     * Key under which createFragment stores the wrapped TaxiApp and onViewCreated reads it back.
     */
    public static final String TAXI_APP_KEY = "taxi_app_key";

    public static ConfirmAuthorizeFragment createFragment(TaxiApp app) {
        ConfirmAuthorizeFragment fragment = new ConfirmAuthorizeFragment();
        Bundle args = new Bundle();
        // Parcels.wrap turns the TaxiApp into a Parcelable so it can travel in the arguments
        // Bundle.
        args.putParcelable(TAXI_APP_KEY, Parcels.wrap(app));
        fragment.setArguments(args);
        return fragment;
    }

    private ConfirmAuthorizePresenter presenter = new ConfirmAuthorizePresenter();
    private FragmentConfirmAuthorizeBinding binding;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConfirmAuthorizeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.code.addTextChangedListener(this);
        // Starts disabled because the code field is empty until the first text change.
        binding.confirmButton.setEnabled(false);
        // Without arguments a null provider is passed on, and checkEnableConfirmButton then
        // returns false whatever is typed.
        TaxiApp taxiApp = getArguments() != null ? Parcels.unwrap(getArguments().getParcelable(TAXI_APP_KEY)) : null;
        // Besides storing the provider, attachView starts the 60-second send-again countdown.
        presenter.attachView(this, taxiApp);
        binding.code.requestFocus();
    }

    @Override
    public void showLoader(boolean show) {
        if (binding.progress != null)
            binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text rather than s; the result is true only when a provider is
        // set and the text is non-empty.
        final boolean enable = presenter.checkEnableConfirmButton(binding.code.getText());
        binding.confirmButton.setEnabled(enable);
        // The listener is set only when enabled; when disabled the old listener stays but the
        // disabled button takes no clicks.
        if (enable)
            binding.confirmButton.setOnClickListener(v -> {
                hideKeyboard();
                // The presenter strips spaces and hyphens before sending.
                presenter.onConfirmButtonPressed(binding.code.getText().toString());
            });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void updateSendAgainButton(String buttonText) {
        // A non-null text is the remaining seconds: no icon and no click action. Null shows the
        // retry icon with empty text, and a click restarts the countdown.
        binding.sendAgain.setVisibility(View.VISIBLE);
        if (buttonText != null) {
            binding.sendAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            binding.sendAgain.setText(buttonText);
            binding.sendAgain.setOnClickListener(null);
        } else {
            binding.sendAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rotate, 0, 0, 0);
            binding.sendAgain.setText(null);
            binding.sendAgain.setOnClickListener(v -> presenter.onSendAgainButtonPressed());
        }
    }
}
