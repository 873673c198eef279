/*
 * Bottom panel shown while a car is being searched for. It displays the order cost and the order
 * time, and a button offering a higher price whose tap goes to the presenter. Values arrive
 * through updateInfo, which can run before the view exists. They are kept in fields and written to
 * the views at once if the fragment is added, or later when onCreateView inflates the layout.
 */
package me.bradazo.Screens.Order.OrderStatus.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.bradazo.R;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderSearchViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderSearchView;

public class BottomHolderSearchFragment extends Fragment implements BottomHolderSearchView, View.OnClickListener {

    private BottomHolderSearchViewPresenter presenter;
    /**
     * Two-digit day, month and year, then the hour without padding and two-digit minutes.
     */
    private final SimpleDateFormat timeFormatter = new SimpleDateFormat("dd.MM.yy H:mm");
    private TextView tvCost, tvTime;
    private Button btIncreasePrice;
    private int cost, increasedPrice;
    private Date orderDate;

    public static BottomHolderSearchFragment newInstance(BottomHolderSearchViewPresenter presenter) {
        BottomHolderSearchFragment fragment = new BottomHolderSearchFragment();
        // The presenter is set and connected here, before any view is inflated; the fragment gets
        // its presenter only through this method.
        fragment.presenter = presenter;
        presenter.viewConnected(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_holder_order_status_search, container, false);
        bindWithViews(root);
        btIncreasePrice.setOnClickListener(this);

        // Shows whatever updateInfo stored earlier; with no prior call the cost reads as 0 and the
        // time is empty.
        showInfo();
        return root;
    }

    private void bindWithViews(View v) {
        tvCost = v.findViewById(R.id.activity_order_status_price);
        tvTime = v.findViewById(R.id.activity_order_status_time);
        btIncreasePrice = v.findViewById(R.id.activity_order_status_increasePrice);
    }

    public void updateInfo(int cost, Date orderDate, int increasedPrice) {
        this.cost = cost;
        this.orderDate = orderDate;
        this.increasedPrice = increasedPrice;
        if (isAdded())
            showInfo();
    }

    private void showInfo() {
        tvCost.setText(cost + " ₽");
        // A null date clears the time text instead of being formatted.
        tvTime.setText(orderDate == null ? null : timeFormatter.format(orderDate));
        btIncreasePrice.setText("Повысить стоимость до " + increasedPrice + " ₽");
    }

    @Override
    public void onClick(View v) {
        presenter.increasePriceTapped();
    }

}
