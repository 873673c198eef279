/*
 * Action the phone-entry screen reports when a number is submitted.
 */
package me.bradazo.Screens.Registration.presenter;

public interface PhoneInputViewPresenter {
    void phoneEntered(String phone);
}
