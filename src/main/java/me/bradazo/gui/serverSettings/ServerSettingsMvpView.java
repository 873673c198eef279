/*
 * Server settings screen operation: show the current server URL as text.
 */
package me.bradazo.gui.serverSettings;

import me.bradazo.base.fragment.MvpView;

public interface ServerSettingsMvpView extends MvpView {

	void showUrl(String url);
}
