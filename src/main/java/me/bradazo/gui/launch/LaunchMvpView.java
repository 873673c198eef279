/*
 * Screen operations for the launch flow: show an alert, or show a ready-made savings text.
 */
package me.bradazo.gui.launch;

import me.bradazo.base.fragment.MvpView;

public interface LaunchMvpView extends MvpView {

    void showAlert();

    void showSavingString(String savingString);
}
