/*
 * Shows the launch screen and hands control to LaunchPresenter. onCreateView inflates the binding,
 * then onViewCreated reads the optional target class name and push flag from the arguments and
 * attaches the presenter, which calls back through LaunchMvpView. The binding must exist before
 * attachView, because the presenter may later push a saving string into it.
 */
package me.bradazo.gui.launch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentLaunchBinding;

public class LaunchFragment extends BaseConnectionFragment implements LaunchMvpView {
    private FragmentLaunchBinding binding;

    private LaunchPresenter presenter = new LaunchPresenter();


    public static final String LAUNCH_CLASS_NAME = "lauch_class_name";

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLaunchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String launchClassName = null;
        boolean fromPush = false;

        if (getArguments() != null)
        {
            launchClassName = getArguments().getString(LAUNCH_CLASS_NAME);
            // A missing "push" entry reads as false.
            fromPush = getArguments().getBoolean("push");
        }

        // Starts the whole launch flow. A null class name means no extra screen is opened after
        // loading.
        presenter.attachView(this, launchClassName, fromPush);
    }

    @Override
    public void showLoader(boolean block) {
        
    }

    @Override
    public void showAlert()
    {
        showSomethinkWrongAlert();
    }

    @Override
    public void showSavingString(String savingString)
    {
        // Null or empty text hides the label with INVISIBLE, so its layout space is kept.
        if (!TextUtils.isEmpty(savingString))
        {
            binding.savingText.setText(savingString);
            binding.savingText.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.savingText.setVisibility(View.INVISIBLE);
        }
    }
}
