/*
 * Providers screen operations: take an untyped list of rows and redraw the list.
 */
package me.bradazo.gui.providers;

import java.util.List;

import me.bradazo.base.fragment.MvpView;

public interface ProvidersMvpView extends MvpView {

    void updateList();

    void showData(List<Object> data);
}
