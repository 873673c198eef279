/*
 * The fullscreen ad screen adds nothing to what MvpView already offers.
 */
package me.bradazo.gui.adv;

import me.bradazo.base.fragment.MvpView;

public interface FullscreenAdMvpView extends MvpView {
}
