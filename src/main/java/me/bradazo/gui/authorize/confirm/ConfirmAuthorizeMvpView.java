/*
 * The confirmation screen also lets the presenter set the send-again button's text.
 */
package me.bradazo.gui.authorize.confirm;

import me.bradazo.base.fragment.MvpView;

public interface ConfirmAuthorizeMvpView extends MvpView {

    void updateSendAgainButton(String buttonText);
}
