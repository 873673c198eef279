/*
 * Bottom panel shown once a taxi is found. Taps on the info area and on the call button go to the
 * presenter, and the presenter can enable or disable the call button through setCallingAvailable.
 * The presenter is attached and connected in newInstance, before the layout is inflated.
 */
package me.bradazo.Screens.Order.OrderStatus.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.bradazo.R;
import me.bradazo.Screens.Order.OrderStatus.presenter.BottomHolderTaxiFoundViewPresenter;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderTaxiFoundView;

public class BottomHolderTaxiFoundFragment extends Fragment implements BottomHolderTaxiFoundView, View.OnClickListener {

    private Button btCall;
    private BottomHolderTaxiFoundViewPresenter presenter;

    public static BottomHolderTaxiFoundFragment newInstance(BottomHolderTaxiFoundViewPresenter presenter) {
        BottomHolderTaxiFoundFragment fragment = new BottomHolderTaxiFoundFragment();
        fragment.presenter = presenter;
        presenter.viewConnected(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_holder_order_status_trip, container, false);
        View info = root.findViewById(R.id.activity_order_status_info);
        // Both views share this listener; onClick tells them apart by view id.
        info.setOnClickListener(this);
        btCall = root.findViewById(R.id.activity_order_status_callDriver);
        btCall.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_order_status_callDriver:
                presenter.callDriverTapped();
                break;
            case R.id.activity_order_status_info:
                presenter.orderInfoTapped();
                break;
        }
    }

    @Override
    public void setCallingAvailable(boolean available) {
        // btCall is assigned only in onCreateView, so before then this call does nothing and the
        // value is not kept.
        if (btCall != null)
            btCall.setEnabled(available);
    }

}
