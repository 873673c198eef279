/*
 * Events the route screen forwards to its presenter: start extras, activity results, resume and
 * pause, and field taps.
 */
package me.bradazo.Screens.Route.presenter;

import android.content.Intent;
import android.os.Bundle;

public interface RouteViewPresenter {
    void startedWithExtras(Bundle extras);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onResume();
    void onPause();
    void fromFieldTapped();
    void toFieldTapped();
}
