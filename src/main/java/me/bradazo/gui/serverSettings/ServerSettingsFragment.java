/*
 * Screen for switching the backend server URL and the A/B group id. The presenter is created in
 * the constructor; onViewCreated binds the buttons, fills the group field from CityManager, then
 * attaches the view, at which point the presenter pushes the current base URL back through
 * showUrl. The test and production buttons only change the URL field, and nothing is saved until
 * apply is pressed.
 */
package me.bradazo.gui.serverSettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentServerSettingsBinding;
import me.bradazo.tools.CityManager;

public class ServerSettingsFragment extends BaseConnectionFragment implements ServerSettingsMvpView {

	private ServerSettingsPresenter presenter;
	private FragmentServerSettingsBinding binding;

	public ServerSettingsFragment() {
		super();
		presenter = new ServerSettingsPresenter();
	}

	@Override
	public BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentServerSettingsBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.clearPropsButton.setOnClickListener(v -> presenter.onClearPropsButtonPressed());
		binding.testButton.setOnClickListener(v -> presenter.onTestServerButtonPressed());
		binding.prodButton.setOnClickListener(v -> presenter.onProdServerButtonPressed());
		binding.apply.setOnClickListener(v -> {
            // Apply is ignored while the URL field is empty, so the group id cannot be changed on
            // its own.
            if (!TextUtils.isEmpty(binding.serverUrl.getText())) {
                presenter.onApplyButtonPressed(binding.serverUrl.getText().toString(), binding.abGroup.getText());
            }
        });
		// Prefilled with the current group id so that pressing apply without editing keeps the
		// same value.
		binding.abGroup.setText(String.valueOf(CityManager.instance.getGroupId()));
		presenter.attachView(this);
	}

	@Override
	public void showLoader(boolean visible) {

	}

	@Override
	public void showUrl(String url) {
		binding.serverUrl.setText(url);
	}
}
