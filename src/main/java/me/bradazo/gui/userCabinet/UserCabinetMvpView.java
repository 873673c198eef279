/*
 * User cabinet operations: show a savings text and fill the providers count, version and device
 * IDs.
 */
package me.bradazo.gui.userCabinet;

import me.bradazo.base.fragment.MvpView;

public interface UserCabinetMvpView extends MvpView {

	void showSavingString(String text);

	void updateData(String providersCount, String version, String deviceIDs);
}
