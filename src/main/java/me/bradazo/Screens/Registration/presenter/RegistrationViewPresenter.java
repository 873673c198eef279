/*
 * Screen-level events the registration container reports: startup with its launch mode and extras,
 * back, and skip.
 */
package me.bradazo.Screens.Registration.presenter;

import android.os.Bundle;
import androidx.annotation.Nullable;

public interface RegistrationViewPresenter {
    void init(boolean isStartedForResult, @Nullable Bundle intentExtras);
    void backPressed();
    void skipTapped();
}
