/*
 * Empty marker contract for a phone-entry view; it declares no methods.
 */
package me.bradazo.Screens.Registration.view.protocol;

public interface PhoneInputView {

}
