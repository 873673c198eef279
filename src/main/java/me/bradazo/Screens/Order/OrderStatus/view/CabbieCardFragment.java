/*
 * Card describing the assigned driver's car: its colour and brand, its formatted plate number and
 * the expected arrival time. Like the bottom panels, it takes its data through updateInfo and
 * stores it. The data reaches the views at once when the fragment is added, or later in
 * onCreateView.
 */
package me.bradazo.Screens.Order.OrderStatus.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.bradazo.R;
import me.bradazo.Screens.Order.OrderStatus.presenter.CabbieCardViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.CabbieCardView;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.tools.Utility;

public class CabbieCardFragment extends Fragment implements CabbieCardView {
    private TextView tvCarBrand, tvCarNumber, tvApproximateTime;
    private CabbieCardViewPresenter presenter;
    private OrderStatusResponse.Cabbie cabbie;
    private int approximateTime;
    private boolean bookingNow;

    public static CabbieCardFragment newInstance(CabbieCardViewPresenter presenter) {
        CabbieCardFragment fragment = new CabbieCardFragment();
        fragment.presenter = presenter;
        // The activity passes its OrderStatusPresenter here, so that presenter also serves as this
        // card's presenter.
        presenter.viewConnected(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_status_card_car, container, false);
        bindWithViews(root);
        showInfo();
        return root;
    }

    private void showInfo() {
        tvCarBrand.setText(formattedCarBrand(cabbie));
        // A missing cabbie is passed on as an empty number string rather than null.
        tvCarNumber.setText(Utility.formattedCarNumber(cabbie == null ? "" : cabbie.carNumber));
        tvApproximateTime.setText(formattedApproximatedTime(approximateTime, bookingNow));
    }

    private void bindWithViews(View v) {
        tvCarBrand = v.findViewById(R.id.activity_order_status_carBrand);
        tvCarNumber = v.findViewById(R.id.activity_order_status_carNumber);
        tvApproximateTime = v.findViewById(R.id.activity_order_status_approximatedTime);
    }

    public void updateInfo(OrderStatusResponse.Cabbie cabbie, int approximateTime, boolean bookingNow) {
        this.cabbie = cabbie;
        this.approximateTime = approximateTime;
        this.bookingNow = bookingNow;
        if (isAdded())
            showInfo();
    }

    private static String formattedCarBrand(@Nullable OrderStatusResponse.Cabbie cabbie) {
        // A null cabbie gives null text, which empties the view; otherwise the colour and the
        // brand are joined by one space.
        return cabbie == null ? null : cabbie.color + " " + cabbie.brand;
    }

    private static String formattedApproximatedTime(int time, boolean bookingNow) {
        // No time is shown unless bookingNow is true and time is non-negative. A time of 7 with
        // bookingNow true gives the arrival text containing 7; a time of -1, or bookingNow false,
        // gives an empty string.
        return !bookingNow
                || time < 0
                ? ""
                : "Приедет через " + time + " мин.";

    }

}
