/*
 * Declares what a presenter can drive on the order options screen: seat area visibility, baby-seat
 * adapters for an inline list and a sheet, showing or hiding that sheet, check states for each
 * option, the comment text, and access to the host Activity.
 */
package me.bradazo.Screens.Order.OrderOptions.view.protocols;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import me.bradazo.Adapters.SmartAdapter;

public interface OrderOptionsView {
    void setAddSeatVisible(boolean visible);

    void setSeatsHolderVisible(boolean visible);

    void setBabySeatAdapter(RecyclerView.Adapter adapter);

    void setBabySeatSheetAdapter(SmartAdapter adapter);

    void showBabySeatSheet();

    void hideBabySeatSheet();

    void setBabySeatOptionChecked(boolean checked);

    void setBaggageOptionChecked(boolean checked);

    void setCheckOptionChecked(boolean checked);

    void setSpecNumberOptionChecked(boolean checked);

    void setNoSmockingOptionChecked(boolean checked);

    void setComment(String comment);

    Activity getActivity();
}
