package me.bradazo.Screens.AddressPicker.AddressMenu.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Responsible for handling user touch actions
 */
public interface MainViewPresenter {
    /**
     * Tells presenter that the most upper layer of view was connected. Called by implementer
     */
    void init();

    /**
     * Calls when activity retrieves data from caller
     * @param caller caller who started a request
     * @param data data from input
     */
    void startedForResult(ComponentName caller, Bundle data);

    /**
     * User has tapped Back
     */
    void backTapped();

    /**
     * User has tapped 'Clear' while searching
     */
    void clearTapped();

    /**
     * Called by the activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void activityResult(int requestCode, int resultCode, Intent data);

    /**
     * Called by the activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called by the activity
     */
    void onStart();

    /**
     * Called by the activity
     */
    void onStop();
}
