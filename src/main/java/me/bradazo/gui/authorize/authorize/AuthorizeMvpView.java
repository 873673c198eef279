/*
 * Screen side of authorization: toggles the button, lists taxi apps and refreshes them, and asks
 * to confirm logging out of one provider.
 */
package me.bradazo.gui.authorize.authorize;

import java.util.ArrayList;

import me.bradazo.Models.TaxiApp;
import me.bradazo.base.fragment.MvpView;

public interface AuthorizeMvpView extends MvpView {

    void setEnableButton(boolean enable);

    void showConfirmLogoutDialog(TaxiApp provider);

    void showData(ArrayList<TaxiApp> items);

    void updateData();
}
