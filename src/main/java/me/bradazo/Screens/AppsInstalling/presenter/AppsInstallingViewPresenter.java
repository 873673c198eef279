/*
 * Lifecycle and tap events that the view forwards to the presenter: create, resume and the skip
 * button.
 */
package me.bradazo.Screens.AppsInstalling.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface AppsInstallingViewPresenter {
    void onCreate(@Nullable Bundle savedInstanceState);
    void onResume();
    void skipTapped();
}
