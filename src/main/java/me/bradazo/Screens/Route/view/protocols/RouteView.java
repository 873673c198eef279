/*
 * Operations a presenter can call on the route screen: set both addresses and the list adapter,
 * toggle progress and refresh indicators, show a toast.
 */
package me.bradazo.Screens.Route.view.protocols;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public interface RouteView {
    void setFirstAddress(String address);
    void setSecondAddress(String address);
    void setTaxiListAdapter(RecyclerView.Adapter adapter);
    void setProgressBarVisible(boolean visible);
    void showYandexDisabledToast();
    Activity getActivity();
    void setRefreshing(boolean refreshing);
}
