/*
 * Contract the user cabinet view calls into: init with saved state, one handler per tappable item,
 * the text for the device ID row and forwarding of activity results.
 */
package me.bradazo.Screens.UserCabinet.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface UserCabinetViewPresenter {

	/**
	 * The implementation renders only when a view is already set.
	 */
	void init(@Nullable Bundle savedInstanceState);

	//--------------------
	// View

	void loginTapped();

	void favoritesTapped();

	void historyTapped();

	void nameTapped();

	void paymentTapped();

	void providersTapped();

	void shareAppTapped();

	void feedbackTapped();

	void rateAppTapped();

	void userAgreementTapped();

	void privacyPolicyTapped();

	void transferTapped();

	void deviceIDsTapped();

	String deviceIDsText();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void notifItemChanged(boolean checked);
}
