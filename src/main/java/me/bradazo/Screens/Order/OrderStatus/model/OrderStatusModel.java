/*
 * Keeps the latest order status received from the order controller and derives values for the
 * status screen from it. The constructor registers the model as the controller's status listener,
 * and destroy unregisters it. Each update is posted to the handler's thread, where the stored
 * response is replaced and the presenter receives the new and previous status. Before the first
 * update, the getters fall back to null, -1, zero or Undefined.
 */
package me.bradazo.Screens.Order.OrderStatus.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.AirPort;
import me.bradazo.Screens.Order.OrderStatus.presenter.OrderStatusModelPresenter;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.tools.OrderController;

public class OrderStatusModel implements OrderController.OrderStatusListener {

    /**
     * Amounts added to the order cost when raising the price; the larger one applies when the
     * first or second point is an airport.
     */
    public static final int INCREASING_STEP = 50;
    public static final int INCREASING_STEP_AIRPORT = 100;

    private final Context context;
    private final OrderStatusModelPresenter presenter;

    private OrderStatusResponse orderData;
    private final LatLng LAT_LNG_UNKNOWN = new LatLng(-180, -180);
    private OrderStatusResponse.Status lastStatus = OrderStatusResponse.Status.Undefined;
    /**
     * Bound to the looper of the thread that builds the model, so the stored response and
     * lastStatus change only on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * When false, incoming updates are dropped before being posted; it is volatile so that a
     * change made on another thread is seen by the listener.
     */
    public volatile boolean listenStatusUpdates = true;

    public OrderStatusModel(Context context, OrderStatusModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;

        OrderController.instance.setOrderStatusListener(this);
    }

    public void destroy() {
        OrderController.instance.setOrderStatusListener(null);
    }

    public OrderStatusResponse.OrderInfo getOrderInfo() {
        return orderData == null ? null : orderData.orderInfo;
    }

    public OrderStatusResponse.Cabbie getCabbie() {
        return orderData == null ? null : orderData.cabbie;
    }

    /**
     * Example: cost 500 with recommended 450 gives 550, or 600 if the first or second point is an
     * airport. Cost 400 under recommended 450 gives 450, and no order info gives 0.
     */
    public int increasedPrice() {
        OrderStatusResponse.OrderInfo orderInfo = getOrderInfo();

        int price = 0;
        if (orderInfo != null) {
            if (orderInfo.cost >= orderInfo.recommendedPrice) {
                // CALCULATE IF SOME POINT AIRPORT
                int increaseValue;

                AddressProvider firstPoint = orderInfo.points[0];
                AddressProvider secondPoint = orderInfo.points.length > 1 ? orderInfo.points[1] : null;
                boolean isAirport = (firstPoint instanceof AirPort) || (secondPoint instanceof AirPort);
                if (isAirport) {
                    increaseValue = INCREASING_STEP_AIRPORT;
                } else {
                    increaseValue = INCREASING_STEP;
                }

                price = orderInfo.cost + increaseValue;
            } else {
                price = orderInfo.recommendedPrice;
            }
        }

        return price;
    }

    @Nullable
    public Uri getDispatcerPhoneUri() {
        Uri uri = null;
        // Builds a tel: URI only for a non-empty dispatcher number; otherwise it returns null.
        if (orderData != null && orderData.cabbie != null && orderData.cabbie.phoneDispatcher.length() > 0) {
            uri = Uri.parse("tel:" + orderData.cabbie.phoneDispatcher);
        }

        return uri;
    }

    @Nullable
    public Uri getDriverPhoneUri() {
        Uri uri = null;
        if (orderData != null && orderData.cabbie != null && orderData.cabbie.phoneDriver.length() > 0) {
            uri = Uri.parse("tel:" + orderData.cabbie.phoneDriver);
        }

        return uri;
    }

    @Nullable
    public LatLng getFirstPointLocation() {
        return getPointLocationAtIndex(0);
    }

    @Nullable
    public LatLng getLastPointLocation() {
        // Reads index 1, the second point, and returns null when the order has only one point.
        return getPointLocationAtIndex(1);
    }

    public LatLng getCarLocation() {
        OrderStatusResponse.Cabbie cabbie = getCabbie();

        return cabbie == null ? null : cabbie.location;
    }

    public OrderStatusResponse.ActualStatus getActualStatus() {
        OrderStatusResponse.OrderInfo orderInfo = getOrderInfo();

        return orderInfo == null ? OrderStatusResponse.ActualStatus.Undefined : orderInfo.actualStatus;
    }

    public long getOrderId() {
        OrderStatusResponse.OrderInfo orderInfo = getOrderInfo();
        return orderInfo == null ? -1 : orderInfo.orderId;
    }

    public boolean isCallingAvailable() {
        return orderData != null && orderData.cabbie != null &&
                (orderData.cabbie.phoneDriver.length() > 0 ||
                        orderData.cabbie.phoneDispatcher.length() > 0);
    }

    @Nullable
    private LatLng getPointLocationAtIndex(int index) {
        OrderStatusResponse.OrderInfo orderInfo = getOrderInfo();

        LatLng latLng = null;
        // An index past the end and a null entry both yield null rather than throwing.
        if (orderInfo != null && index < orderInfo.points.length) {
            AddressProvider addressProvider = orderInfo.points[index];
            if (addressProvider != null) {
                latLng = addressProvider.getLocation();
            }
        }

        return latLng;
    }

    @Override
    public synchronized void orderStatusUpdated(OrderStatusResponse orderStatus) {
        if (listenStatusUpdates) {
            // The response is captured now but stored later on the handler thread. lastStatus is
            // updated only after the presenter call, so it still holds the previous status during
            // that call; for the first update, the previous status is Undefined.
            handler.post(() -> {
                this.orderData = orderStatus;

                presenter.orderStatusUpdated(
                        orderStatus.status,
                        lastStatus);

                lastStatus = orderStatus.status;
            });
        }
    }
}
