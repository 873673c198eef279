/*
 * Drives the order status screen: one object is the presenter for the main view, both bottom
 * panels and the driver card, receives status changes from the model it creates, and draws the
 * map. The model calls orderStatusUpdated, which picks the panel to show, whether canceling is
 * allowed, the status label colour and which points to plot; each view call is skipped while that
 * view is null. Taps become OrderController requests or new activities. Map drawing only happens
 * once onMapReady has stored the map, and destroy releases the model and the map.
 */
package me.bradazo.Screens.Order.OrderStatus.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Date;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.CancelReason;
import me.bradazo.R;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.Screens.Order.OrderInfo.view.OrderInfoActivity;
import me.bradazo.Screens.Order.OrderStatus.model.OrderStatusModel;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderSearchView;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.BottomHolderTaxiFoundView;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.CabbieCardView;
import me.bradazo.Screens.Order.OrderStatus.view.protocols.OrderStatusView;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Responses.OrderStatusResponse;
import me.bradazo.tools.OrderController;
import me.bradazo.views.OrderCancelDialog;
import me.bradazo.views.StatusDialog;

public class OrderStatusPresenter implements
		OrderStatusViewPresenter,
		BottomHolderSearchViewPresenter,
		BottomHolderTaxiFoundViewPresenter,
		CabbieCardViewPresenter,
		OrderStatusModelPresenter,
		OnMapReadyCallback,
		StatusDialog.OnClickListener,
		OrderCancelDialog.Callback {

	/**
	 * Zoom used when only one point is plotted; with two or more points the camera fits bounds
	 * instead.
	 */
	private final float DEFAULT_CAMERA_ZOOM = 17;

	private final Context context;
	private final OrderStatusModel model;

	/**
	 * Null until onMapReady and again after destroy; showLocations does nothing while it is null.
	 */
	private GoogleMap googleMap;
	/**
	 * Created lazily by callingAdapter() and reused for every calling sheet.
	 */
	private SmartAdapter<CallItemModel> callingAdapter;

	public OrderStatusPresenter(Context context) {
		this.context = context;
		// The model receives this presenter so it can report status changes through
		// orderStatusUpdated.
		model = new OrderStatusModel(context, this);
	}

	/**
	 * Views are attached through the viewConnected methods or assigned directly; every use checks
	 * for null because a view may not be connected yet.
	 */
	@Nullable
	public OrderStatusView orderStatusView;
	@Nullable
	public BottomHolderSearchView bottomHolderSearchView;
	@Nullable
	public BottomHolderTaxiFoundView bottomHolderTaxiFoundView;
	@Nullable
	public CabbieCardView cabbieCardView;

	/**
	 * Later map updates are skipped because googleMap is null after this.
	 */
	public void destroy() {
		model.destroy();
		googleMap = null;
	}

	public OrderStatusViewPresenter getOrderStatusViewPresenter() {
		return this;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		// Gestures are off so the user cannot move the camera away from the points placed by
		// showLocations.
		googleMap.getUiSettings().setAllGesturesEnabled(false);
	}

	// StatusDialog.OnClickListener
	@Override
	public void onStatusDialogButtonClick() {
		final Activity a = orderStatusView == null ? null : orderStatusView.getActivity();
		if (a != null) {
			// Polling stops first, then the order id is saved with commit, which writes
			// synchronously, before MainActivity is started.
			OrderController.instance.stopOrderStatusChecking();

			AppSettings.saveOrderId(AppSettings.editor(context), model.getOrderId()).commit();

			a.startActivity(
					new Intent(a, MainActivity.class),
					ActivityOptions.makeCustomAnimation(a, R.anim.enter_no_animation, R.anim.exit_slide_to_right).toBundle()
			);
		}
	}

	// region OrderStatusViewPresenter
	@Override
	public void onResume() {
		// Re-enables status listening, which orderInfoTapped switches off before opening the
		// details screen.
		model.listenStatusUpdates = true;
	}

	@Override
	public void cancelOrderTapped() {
		if (orderStatusView != null) {
			// Offers these six reasons in this order; the chosen one comes back through
			// reasonSelected.
			orderStatusView.showCancelReasonDialog(
					this,
					CancelReason.Edit,
					CancelReason.DriverPetition,
					CancelReason.Mistake,
					CancelReason.DriverLate,
					CancelReason.Expensive,
					CancelReason.Another
			);
		}
	}
	// endregion

	// region OrderCancelDialog.Callback
	@Override
	public void reasonSelected(CancelReason reason) {
		// Only the reason's code is passed on to the order controller.
		OrderController.instance.cancelOrder(reason.code);
	}
	// endregion

	// region BottomHolderSearchViewPresenter
	@Override
	public void viewConnected(BottomHolderSearchView view) {
		bottomHolderSearchView = view;
	}

	@Override
	public void increasePriceTapped() {
		OrderStatusResponse.OrderInfo orderInfo = model.getOrderInfo();
		// The new time is the stored order time plus five minutes (1000 * 60 * 5 = 300000 ms), or
		// the current time when no info or date is known; a stored time T is sent as T + 300000 ms
		// with the model's increased price.
		Date orderDate = orderInfo == null ? null : orderInfo.orderDate;
		if (orderDate == null) {
			orderDate = new Date();
		} else {
			orderDate = new Date(orderDate.getTime() + 1000 * 60 * 5);
		}

		OrderController.instance.increasePrice(
				model.increasedPrice(),
				orderDate
		);
	}
	// endregion

	// region BottomHolderTaxiFoundViewPresenter
	@Override
	public void viewConnected(BottomHolderTaxiFoundView view) {
		bottomHolderTaxiFoundView = view;
		// Pushes calling availability at once, since a status may already have been handled before
		// this panel connected; showStatusTaxiFound repeats this for a panel that is already
		// connected.
		if (view != null) {
			bottomHolderTaxiFoundView.setCallingAvailable(model.isCallingAvailable());
		}
	}

	@Override
	public void orderInfoTapped() {
		final Activity a = orderStatusView == null ? null : orderStatusView.getActivity();
		if (a != null) {
			final Intent intent = new Intent(a, OrderInfoActivity.class);

			{
				// Order extras are added only when the model has info; null points are left out
				// and the date is sent as epoch milliseconds.
				OrderStatusResponse.OrderInfo info = model.getOrderInfo();
				if (info != null) {
					AddressProvider[] points = info.points;
					// points[0] is sent as the from point and points[1] as the to point.
					final AddressProvider pointFrom = points[0];
					final AddressProvider pointTo = points[1];
					if (pointFrom != null) intent.putExtra("extra_point_from", pointFrom);
					if (pointTo != null) intent.putExtra("extra_point_to", pointTo);
					intent.putExtra("extra_waiting", info.waitingMinutes);
					intent.putExtra("extra_options", info.carOptions);

					if (info.orderDate != null) {
						intent.putExtra("extra_order_date", info.orderDate.getTime());
					}

					intent.putExtra("extra_booking_now", info.bookingNow);
					intent.putExtra("extra_cost", info.cost);

					intent.putExtra("extra_payment_method", info.paymentMethods);
					intent.putExtra("extra_taxi_class", info.taxiClassId);
				}
			}

			{
				// Car details are added only when the model has a driver.
				OrderStatusResponse.Cabbie cabbie = model.getCabbie();
				if (cabbie != null) {
					intent.putExtra("extra_car_brand", cabbie.brand);
					intent.putExtra("extra_car_color", cabbie.color);
					intent.putExtra("extra_car_number", cabbie.carNumber);
				}
			}

			// Status listening pauses while the details screen is in front and is turned back on
			// in onResume.
			model.listenStatusUpdates = false;
			a.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
		}
	}

	@Override
	public void callDriverTapped() {
		// The adapter contents are rebuilt on each tap so the sheet lists the phone numbers
		// currently known.
		if (orderStatusView != null) orderStatusView.showCallingBottomSheet(callingAdapter());
	}

	// endregion

	// region CabbieCardViewPresenter
	@Override
	public void viewConnected(CabbieCardView view) {
		cabbieCardView = view;
	}
	// endregion

	// region OrderStatusModelPresenter
	@Override
	public void orderStatusUpdated(OrderStatusResponse.Status newStatus, OrderStatusResponse.Status oldStatus) {
		// True when the new status weight is not lower than the old one, so equal weights also
		// animate forward.
		final boolean forwardAnimation = isForwardAnimation(newStatus, oldStatus);
		// Canceling stays allowed for Search, is allowed for TaxiFound only while the driver is
		// found or on the way, and is turned off for every other status.
		boolean enableCanceling = true;
		OrderStatusResponse.ActualStatus actualStatus;

		switch (newStatus) {
			case Search:
				actualStatus = OrderStatusResponse.ActualStatus.Search;

				showStatusSearch(model.getOrderInfo(), forwardAnimation);
				showLocationForStatus(actualStatus);

				break;

			case TaxiFound:
				// For TaxiFound the finer stage comes from the model and decides both canceling
				// and which points the map shows.
				actualStatus = model.getActualStatus();

				enableCanceling = actualStatus == OrderStatusResponse.ActualStatus.DriverFound ||
						actualStatus == OrderStatusResponse.ActualStatus.DriverGoes;

				showStatusTaxiFound(model.getOrderInfo(), model.getCabbie(), forwardAnimation);
				showLocationForStatus(actualStatus);
				break;

			case Expired:
				// No break: Expired shows its alert and then falls through to default, so it also
				// gets the Undefined label, an empty map and no cancel button.
				showStatusExpired();
			default:
				actualStatus = OrderStatusResponse.ActualStatus.Undefined;
				showLocationForStatus(actualStatus);
				enableCanceling = false;
		}

		// Runs after the switch for every status, so the label and cancel button always follow the
		// latest update.
		if (orderStatusView != null) {
			orderStatusView.setCancelButtonVisible(enableCanceling);
			orderStatusView.showActualStatus(actualStatus.description, colorByStatus(actualStatus));
		}
	}
	// endregion

	// region business
	private static boolean isForwardAnimation(OrderStatusResponse.Status newStatus, OrderStatusResponse.Status oldStatus) {
		return newStatus.weight >= oldStatus.weight;
	}

	private void showStatusSearch(OrderStatusResponse.OrderInfo orderInfo, boolean forwardAnimation) {
		if (orderStatusView != null) {
			orderStatusView.setLocatorVisible(true);
			// Passes the current cost, order time and the model's increased price so the panel can
			// show the offer.
			orderStatusView.showSearchBottomHolder(this, orderInfo.cost, orderInfo.orderDate, model.increasedPrice(), forwardAnimation);
			orderStatusView.hideCabbieCard();
		}
	}

	private void showStatusTaxiFound(OrderStatusResponse.OrderInfo orderInfo, OrderStatusResponse.Cabbie cabbie, boolean forwardAnimation) {
		if (orderStatusView != null) {
			// The locator is shown only in the search stage.
			orderStatusView.setLocatorVisible(false);
			// approximateTime is passed only while the driver is on the way; -1 is sent for every
			// other stage.
			orderStatusView.showCabbieCard(
					cabbie,
					orderInfo.actualStatus == OrderStatusResponse.ActualStatus.DriverGoes ? orderInfo.approximateTime : -1,
					orderInfo.bookingNow,
					forwardAnimation
			);
			orderStatusView.showTaxiFoundBottomHolder(this, forwardAnimation);

			// Keeps an already connected panel's call option in step with the model.
			if (bottomHolderTaxiFoundView != null) {
				bottomHolderTaxiFoundView.setCallingAvailable(model.isCallingAvailable());
			}
		}
	}

	private void showStatusExpired() {
		if (orderStatusView != null) {
			// This presenter is the dialog listener, so the dialog button leads to
			// onStatusDialogButtonClick.
			orderStatusView.showOrderExpiredAlert(this);
		}
	}

	@ColorInt
	private static int colorByStatus(OrderStatusResponse.ActualStatus actualStatus) {
		// White label text for Search, black for every other stage.
		return actualStatus == OrderStatusResponse.ActualStatus.Search ? 0xffffffff : 0xff000000;
	}

	private void showLocationForStatus(OrderStatusResponse.ActualStatus actualStatus) {
		// Each stage yields two points and their icons; a null point is skipped, and icon 0 means
		// the point still frames the camera but gets no marker.
		LatLng latLngTo, latLngFrom;
		@DrawableRes int iconFrom, iconTo;
		switch (actualStatus) {
			// Only the first order point, without a marker, so the camera centres on it at the
			// default zoom.
			case Search:
				latLngFrom = model.getFirstPointLocation();
				iconFrom = 0;
				latLngTo = null;
				iconTo = 0;
				break;
			// Car position with the car pin, and the last order point with the plain pin.
			case WithClient:
				latLngFrom = model.getCarLocation();
				iconFrom = R.mipmap.ic_pin_car;
				latLngTo = model.getLastPointLocation();
				iconTo = R.mipmap.ic_pin;
				break;
			// First order point with the plain pin, and the car position with the car pin.
			case DriverFound:
			case DriverGoes:
			case DriverWaits:
				latLngFrom = model.getFirstPointLocation();
				iconFrom = R.mipmap.ic_pin;
				latLngTo = model.getCarLocation();
				iconTo = R.mipmap.ic_pin_car;
				break;
			// Both points null, so the map is cleared and the camera is not moved.
			default:
				latLngFrom = null;
				iconFrom = 0;
				latLngTo = null;
				iconTo = 0;
				break;
		}

		showLocations(
				new LatLng[]{latLngFrom, latLngTo},
				new int[]{iconFrom, iconTo}
		);
	}

	private void showLocations(LatLng[] latLngs, @DrawableRes int[] icons) {
		if (googleMap != null) {
			// Markers from the previous status are removed before the new ones are drawn.
			googleMap.clear();

			final LatLngBounds.Builder builder = new LatLngBounds.Builder();
			int validCount = 0;
			for (int i = 0; i < latLngs.length; i++) {
				LatLng ll = latLngs[i];

				if (ll != null) {
					builder.include(ll);

					@DrawableRes int icon = icons[i];
					// An icon of 0 or lower adds no marker, but the point still counts toward the
					// camera.
					if (icon > 0) {
						googleMap.addMarker(
								new MarkerOptions()
										.position(ll)
										.icon(BitmapDescriptorFactory.fromResource(icon))
						);
					}
					validCount++;
				}
			}

			// One point: centre on it at DEFAULT_CAMERA_ZOOM, as bounds of a single point have no
			// extent. Two or more: fit all points with padding equal to the card height, or 0 if
			// the main view is gone. None: the camera stays put.
			if (validCount == 1) {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(builder.build().getCenter(), DEFAULT_CAMERA_ZOOM));
			} else if (validCount > 1) {
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), orderStatusView != null ? orderStatusView.getCardHeight() : 0));
			}
		}
	}

	private SmartAdapter<CallItemModel> callingAdapter() {
		if (callingAdapter == null) {
			callingAdapter = new SmartAdapter<>(context);
			callingAdapter.selectionEnabled = true;
		}
		// Clears the previous items so repeated opens do not stack duplicate entries.
		callingAdapter.setData(null, false);

		// The dispatcher entry is listed before the driver entry; a missing URI drops that entry,
		// so the list can be empty.
		Uri uri = model.getDispatcerPhoneUri();
		if (uri != null) {
			callingAdapter.addItem(new CallItemModel(R.drawable.ic_headset, R.string.activity_order_status_call_dispatcher, uri));
		}

		uri = model.getDriverPhoneUri();
		if (uri != null) {
			callingAdapter.addItem(new CallItemModel(R.drawable.ic_driver_phone, R.string.activity_order_status_call_driver, uri));
		}

		return callingAdapter;
	}

	private void call(Uri uri) {
		final Activity a = orderStatusView == null ? null : orderStatusView.getActivity();

		if (a != null && uri != null) {
			Intent intent;
			try {
				// ACTION_CALL places the call directly; when the app may not place calls a
				// SecurityException is thrown and the dialer is opened with the number instead.
				intent = new Intent(Intent.ACTION_CALL, uri);
				a.startActivity(intent);
			} catch (SecurityException e) {
				intent = new Intent(Intent.ACTION_DIAL, uri);
				a.startActivity(intent);
			}
		}
	}
	// endregion

	private class CallViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Title view from the shared item_payment layout; its left drawable shows the icon.
		 */
		private TextView tvTitle;

		public CallViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.item_payment_title);
		}
	}

	/**
	 * List entry for the calling sheet, holding an icon, a title string and the URI to call when
	 * tapped.
	 */
	private class CallItemModel extends SmartAdapter.BaseItemModel<CallViewHolder> {
		@DrawableRes
		private int icon;
		@StringRes
		private int title;
		private Uri uri;

		public CallItemModel(@DrawableRes int icon, @StringRes int title, Uri uri) {
			super(R.layout.item_payment);
			this.icon = icon;
			this.title = title;
			this.uri = uri;
		}

		@Override
		protected CallViewHolder makeViewHolder(@NonNull ViewGroup parent, int layout_id) {
			// Inflation is left to the base class, which was given R.layout.item_payment in the
			// constructor.
			return new CallViewHolder(super.inflateViewHolder(parent));
		}

		@Override
		protected void initViewHolder(@NonNull CallViewHolder vh, int pos) {
			vh.tvTitle.setText(title);
			vh.tvTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		}

		@Override
		protected void onClick(int pos) {
			// Base click handling runs first, then the call is placed with this entry's URI.
			super.onClick(pos);
			call(uri);
		}
	}
}
