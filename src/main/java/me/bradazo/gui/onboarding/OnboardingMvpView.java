/*
 * Onboarding screen operations: receive the list of OnboardingApp items, show or hide the skip
 * button by a flag, and redraw the list.
 */
package me.bradazo.gui.onboarding;

import java.util.ArrayList;

import me.bradazo.Models.OnboardingApp;
import me.bradazo.base.fragment.MvpView;

public interface OnboardingMvpView extends MvpView {

    void showData(ArrayList<OnboardingApp> items);

    void showSkipButton(boolean show);

    void updateList();
}
