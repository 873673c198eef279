/*
 * Registration host contract: exposes the activity, toggles back and skip buttons, shows a generic
 * error, and switches among the phone, code and name steps.
 */
package me.bradazo.Screens.Registration.view.protocol;

import android.app.Activity;

public interface RegistrationView {
    Activity getActivity();
    void setBackButtonVisible(boolean visibility);
    void setSkipButtonVisible(boolean visibility);
    void showSomethinkWrong();
    void showPhoneInputFragment(int moveDirection);
    void showCodeInputFragment(int moveDirection);
    void showNameInputFragment(int moveDirection);
}
