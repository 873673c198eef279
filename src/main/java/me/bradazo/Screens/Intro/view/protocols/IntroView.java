/*
 * Lets a presenter reach the hosting activity so it can start and finish screens.
 */
package me.bradazo.Screens.Intro.view.protocols;

import android.app.Activity;

public interface IntroView {
    Activity getActivity();
}
