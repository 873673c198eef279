/*
 * Drives the taxi order settings screen by sitting between a view interface, an OrderSettingsModel
 * and a PaymentMethodManager, both of which it creates with itself as their callback. The view
 * reports taps and activity results through the OrderSettingsViewPresenter methods. The presenter
 * forwards them to the model or starts other screens for a result, using fixed request codes plus
 * route point indexes as request codes. The model answers through the OrderSettingsModelPresenter
 * callbacks, which fill three SmartAdapter lists for route points, taxi classes and time options,
 * update the view, and in many cases ask the model for a new price. startedWithExtras sets the
 * screen up and destroy detaches everything, so calls after destroy would meet a null model.
 */
package me.bradazo.Screens.Order.OrderSettings.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.parceler.Parcels;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.Address;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.CarOptions;
import me.bradazo.Models.City;
import me.bradazo.Models.Money;
import me.bradazo.Models.PaymentMethod;
import me.bradazo.Models.TaxiClass;
import me.bradazo.Models.TimeOption;
import me.bradazo.R;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.Screens.Order.OrderOptions.view.OrderOptionsActivity;
import me.bradazo.Screens.Order.Price.view.PriceEditActivity;
import me.bradazo.Screens.Order.OrderSettings.model.OrderSettingsModel;
import me.bradazo.Screens.Order.OrderSettings.view.protocols.OrderSettingsView;
import me.bradazo.Screens.Registration.view.RegistrationActivity;
import me.bradazo.Screens.WebView.PayCardBinding.view.PayCardBindingActivity;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.PaymentMethodManager;

public class OrderSettingsPresenter implements OrderSettingsViewPresenter, OrderSettingsModelPresenter, PaymentMethodManager.Callback {

    /**
     * Assigned from outside and can be null while no screen is attached, so each use below checks
     * it first.
     */
    @Nullable
    public OrderSettingsView orderSettingsView;

    private OrderSettingsModel model;
    private PaymentMethodManager paymentMethodManager;
    private Context context;

    /**
     * Route point rows are added only in newPoint and removed only in pointRemoved. Their adapter
     * positions are the indexes passed to pointTapped and used as request codes for the address
     * search.
     */
    private final SmartAdapter<PointItemModel> pointsAdapter;
    private final SmartAdapter<TaxiClassItemModel> taxiClassesAdapter;
    private final SmartAdapter<TimeOptionItemModel> timeOptionAdapter;

    /**
     * Fixed request codes for screens started for a result. activityResult treats any other code
     * as a route point index, so these values must stay clear of any possible point count.
     */
    private final int REQUEST_CODE_OPTIONS = 5887;
    private final int REQUEST_CODE_PRICE = 2938;
    private final int REQUEST_REGISTRATION = 8754;
    private final int REQUEST_CARD_BINDING = 7521;

    private final int PERMISSIONS_REQUEST_ALERT = 4942;

    /**
     * Volatile so a write on one thread is seen by reads on others; userIsNotAuthorized does
     * nothing until startedWithExtras has finished and set it.
     */
    private volatile boolean started = false;

    // =========================================================================
    //  Initialization
    // =========================================================================

    public OrderSettingsPresenter(Context context) {
        this.context = context;
        // The model and the payment manager both receive this presenter, so their reports arrive
        // on the callback methods below.
        this.model = new OrderSettingsModel(context, this);
        this.paymentMethodManager = new PaymentMethodManager(context, this);
        this.pointsAdapter = new SmartAdapter<>(context);
        this.taxiClassesAdapter = new SmartAdapter<>(context);
        this.timeOptionAdapter = new SmartAdapter<>(context);
        // Route point rows are not selectable; taxi class and time option rows are.
        this.pointsAdapter.selectionEnabled = false;
        this.taxiClassesAdapter.selectionEnabled = true;
        this.timeOptionAdapter.selectionEnabled = true;
    }

    /**
     * Releases the model and clears the payment manager's callback so its later reports no longer
     * reach this presenter. After this the model and context are null, so it must be the last call
     * made on the presenter.
     */
    public void destroy() {
        this.model.destroy();
        this.model = null;
        this.context = null;
        this.paymentMethodManager.callback = null;
        this.paymentMethodManager = null;
    }

    // =========================================================================
    ///  Lifecycle events handling
    // =========================================================================

    @Override
    public void startedWithExtras(Bundle extras) {
        // Reloads the stored payment settings first; the current method is then shown through
        // paymentMethodChanged below.
        paymentMethodManager.readSettings();
        Money price = extras.getParcelable("extra_cost");
        // With no price in the extras, -1 stands for no price. Non-positive prices are never
        // shown: showPrice is only given positive values, or null from priceResponse.
        if (price == null) price = Money.ANOTHER(-1F, "");

        model.setPrice(price);
        model.setEconomPrice(price);
        // The flag is cleared when a positive price came in the extras and set again once the
        // initial points and time option are applied.
        model.canRequestPrice = price.getValue() <= 0;
        if (orderSettingsView != null) {
            orderSettingsView.setPointsAdapter(pointsAdapter);
            // The payment row starts hidden and only appears once the model holds at least two
            // points, as newPoint and pointRemoved decide.
            orderSettingsView.setPaymentItemVisible(false);
            orderSettingsView.setOrderButtonEnabled(false);
            orderSettingsView.showCarOptionsCount(model.carOptions.optionsCount());
            paymentMethodChanged(paymentMethodManager.getPaymentMethod());
            if (price.getValue() > 0) {
                orderSettingsView.showPrice(price.toString());
            }
        }
        model.setCity(CityManager.instance.getCityById(
                extras.getInt("initial_city_id", -1)));
        // A missing extra passes null, the same value addPointTapped uses for an empty point,
        // which PointItemModel shows as a placeholder.
        model.addPoint((AddressProvider) extras.getParcelable("first_address"));
        model.addPoint((AddressProvider) extras.getParcelable("second_address"));

        // Anonymous ArrayList subclass filled in its initializer; the five options appear in this
        // order in the time sheet, and ANOTHER, the last one, leads to the date and time pickers.
        timeOptionAdapter.setData(new ArrayList<TimeOptionItemModel>(5){{
            add(new TimeOptionItemModel(TimeOption.NOW));
            add(new TimeOptionItemModel(TimeOption.IN_20_MIN));
            add(new TimeOptionItemModel(TimeOption.IN_25_MIN));
            add(new TimeOptionItemModel(TimeOption.IN_30_MIN));
            add(new TimeOptionItemModel(TimeOption.ANOTHER));
        }}, true);
        model.setTimeOption(TimeOption.NOW);
        model.canRequestPrice = true;
        // Runs on each start, so the overlay permission prompt reappears as long as the permission
        // is missing.
        checkAlertPermission();
        started = true;
    }

    // =========================================================================
    //  Events handling
    // =========================================================================

    @Override
    public void addPointTapped() {
        model.addPoint(null);
    }

    @Override
    public void timeTapped() {
        if (orderSettingsView != null) {
            // The sheet lists timeOptionAdapter; a tap on a row ends in timeOptionSelected.
            orderSettingsView.showTimeBottomSheet(timeOptionAdapter);
        }
    }

    @Override
    public void optionsTapped() {
        Activity activity =  orderSettingsView == null ? null : orderSettingsView.getActivity();
        if (activity == null) {
            return;
        }
        // The current car options go along so the screen opens with them; the edited set comes
        // back under REQUEST_CODE_OPTIONS.
        Intent optionsIntent = new Intent(activity, OrderOptionsActivity.class);
        City city = model.getCity();
        optionsIntent.putExtra("city_id", city == null ?
                -1 : city.id);
        optionsIntent.putExtra("car_options", model.carOptions);
        activity.startActivityForResult(optionsIntent, REQUEST_CODE_OPTIONS,
                ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right,
                        R.anim.exit_no_animation).toBundle());
    }

    @Override
    public void priceTapped() {
        Activity activity = orderSettingsView == null ? null : orderSettingsView.getActivity();
        if (activity == null) {
            return;
        }
        City city = model.getCity();
        TaxiClass taxiClass = model.getCurrentTaxiClass();
        Intent priceIntent = new Intent(activity, PriceEditActivity.class);
        // Sends the current price as a whole number, whether any baby seat is chosen, and the
        // class and city ids, each -1 when unset; the edited price returns under
        // REQUEST_CODE_PRICE.
        priceIntent.putExtra(PriceEditActivity.EXTRA_INITIAL_PRICE, model.getPrice().getIntValue());
        priceIntent.putExtra(PriceEditActivity.EXTRA_KID, model.carOptions.babySeats.size() > 0);
        priceIntent.putExtra(PriceEditActivity.EXTRA_TAXI_CLASS_ID, taxiClass == null ? -1 : taxiClass.id);
        priceIntent.putExtra(PriceEditActivity.EXTRA_CITY_ID, city == null ? -1 : city.id);
        activity.startActivityForResult(priceIntent, REQUEST_CODE_PRICE,
                ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right,
                        R.anim.exit_no_animation).toBundle());
    }

    @Override
    public void paymentMethodTapped() {
        if (orderSettingsView != null) {
            paymentMethodManager.showPaymentMethodSelector(orderSettingsView.getSupportFragmentManager());
        }
    }

    @Override
    public void makeOrderTapped() {
        // An unauthorized user is sent to registration. On return only the payment settings are
        // reread, and no order is placed without a new tap.
        if (model.isAuthorized()) {
            model.makeOrder();
        } else {
            userIsNotAuthorized();
        }
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PRICE:
                    // Falls back to -1 when the extra is missing; only a positive value replaces
                    // the price. For example, 350 becomes Money.RUB(350) and is shown, while 0
                    // keeps the old price.
                    int newOrderPrice = data.getIntExtra("result", -1);
                    if (newOrderPrice > 0) {
                        model.setPrice(Money.RUB(newOrderPrice));
                        if (orderSettingsView != null) {
                            orderSettingsView.showPrice(model.getPrice().toString());
                        }
                    }
                    break;
                case REQUEST_CODE_OPTIONS:
                    // Only a change in the number of baby seats triggers a new price request.
                    // Going from 0 to 1 seat re-prices, while other option changes with the same
                    // seat count do not.
                    int oldBabySeatsCount = model.carOptions.babySeats.size();
                    model.initCarOptions((CarOptions) data.getParcelableExtra("options_result"));
                    if (model.carOptions.babySeats.size() != oldBabySeatsCount) {
                        model.requestPrice();
                    }
                    if (orderSettingsView != null) {
                        orderSettingsView.showCarOptionsCount(model.carOptions.optionsCount());
                    }
                    break;
                case REQUEST_CARD_BINDING:
                // Both flows can change stored payment data, so the payment settings are read
                // again.
                case REQUEST_REGISTRATION:
                    paymentMethodManager.readSettings();
                    break;
                default:
                    // Any other request code is the index of the edited route point, picked in
                    // the address search, which answers with its address model wrapped by Parceler
                    AddressModel picked = Parcels.unwrap(data.getParcelableExtra("result"));
                    AddressProvider pointProvider = new Address(picked.getOnlyLocalityName(), picked.getStreet(),
                            picked.getHouse(), picked.getLocation(), picked.getIsFavorite(), null);
                    // The point index comes back as the request code, set by editPoint.
                    model.replacePoint(requestCode, pointProvider);
                    break;
            }
        }
    }

    // =========================================================================
    //  OrderSettings model events handling
    // =========================================================================

    @Override
    public void unknownError() {
        if (orderSettingsView != null) {
            orderSettingsView.showWarningUnknownError();
        }
    }

    @Override
    public void taxiClassesChanged(TaxiClass[] taxiClasses) {
        // Wraps each class in a row model, keeping the order the model reported.
        ArrayList<TaxiClassItemModel> items = new ArrayList<>(taxiClasses.length);
        for (TaxiClass taxiClass : taxiClasses) {
            items.add(new TaxiClassItemModel(taxiClass));
        }
        taxiClassesAdapter.setData(items, true);
        boolean taxiClassesExists = items.size() > 0;
        // The data is set before index 0 is selected so currentTaxiClassChanged, which indexes the
        // adapter items, finds a row. An empty list selects nothing and hides the class row.
        if (taxiClassesExists) {
            model.setCurrentTaxiClass(0);
        }
        if (orderSettingsView != null) {
            orderSettingsView.setTaxiClassesAdapter(taxiClassesAdapter);
            orderSettingsView.setTaxiClassesVisible(taxiClassesExists);
        }
    }

    @Override
    public void currentTaxiClassChanged(int index) {
        List<TaxiClassItemModel> itemModels = taxiClassesAdapter.getItems();
        // Clears every flag, then marks one row, so exactly one class shows as selected. The index
        // must lie within the items or get throws. Each change of class re-requests the price.
        for (TaxiClassItemModel itemModel : itemModels) itemModel.selected = false;
        itemModels.get(index).selected = true;
        taxiClassesAdapter.notifyDataSetChanged();
        model.requestPrice();
    }

    @Override
    public void pointChanged(int index, AddressProvider addressProvider) {
        // A missing row leaves the list unchanged and requests no price.
        PointItemModel itemModel = pointsAdapter.getItemAtIndex(index);
        if (itemModel != null) {
            itemModel.address = addressProvider;
            pointsAdapter.notifyItemChanged(index);
            model.requestPrice();
        }
    }

    @Override
    public void newPoint(@Nullable AddressProvider addressProvider) {
        pointsAdapter.addItem(new PointItemModel(context, addressProvider));
        if (orderSettingsView != null) {
            // The row is added before pointsCount is read. With one point the payment row stays
            // hidden; the second point shows it.
            orderSettingsView.setPaymentItemVisible(model.pointsCount() >= 2);
        }
        model.requestPrice();
    }

    @Override
    public void pointRemoved(int index) {
        pointsAdapter.removeItemAtIndex(index);
        if (orderSettingsView != null) {
            // Removing the second-to-last point hides the payment row again.
            orderSettingsView.setPaymentItemVisible(model.pointsCount() >= 2);
        }
        model.requestPrice();
    }

    @Override
    public void limitOfPointsIsReached(boolean limitIsReached) {
        if (orderSettingsView != null) {
            // The add button hides while the model reports the limit reached and returns when it
            // no longer is.
            orderSettingsView.setAddButtonVisible(!limitIsReached);
        }
    }

    @Override
    public void dateChanged(Calendar calendar) {
        // A chosen date only leads on to the time picker; the label and price are updated once the
        // time is set, in timeChanged.
        showTimePicker();
    }

    @Override
    public void timeChanged(Calendar calendar) {
        if (orderSettingsView != null) {
            orderSettingsView.setOrderDate(model.getFormattedTime());
        }
        model.requestPrice();
    }

    @Override
    public void priceRequestStarted() {
        if (orderSettingsView != null) {
            orderSettingsView.showPriceLoader();
        }
    }

    @Override
    public void priceResponse(Money price) {
        if (orderSettingsView != null) {
            // Zero or negative prices pass null to showPrice instead of their text.
            String pr = price.getValue() > 0 ? price.toString() : null;
            orderSettingsView.showPrice(pr);
        }
    }

    @Override
    public void noInternetConnection() {
        if (orderSettingsView != null) {
            orderSettingsView.showWarningNoInternetConnection();
        }
    }

    // =========================================================================
    //  Payment method manager
    // =========================================================================

    @Override
    public void paymentMethodChanged(PaymentMethod paymentMethod) {
        if (orderSettingsView != null) {
            model.paymentMethod = paymentMethod;
            // UNKNOWN gets the generic card icon instead of its own icon resource.
            orderSettingsView.showPaymentNethod(
                    paymentMethod.getDescription(context),
                    paymentMethod == PaymentMethod.UNKNOWN ? R.drawable.ic_paycard : paymentMethod.getIconRes()
            );
        }
    }

    @Override
    public void onPayCardUnbindComplete(boolean complete) {
    }

    @Override
    public void onPayCardFetchComplete(boolean complete) {
    }

    @Override
    public void userIsNotAuthorized() {
        // Ignored until startup finishes. The registration screen opens with start_for 1, and its
        // result rereads the payment settings.
        if (started) {
            Activity activity = orderSettingsView == null ? null : orderSettingsView.getActivity();
            Intent intent = new Intent(activity, RegistrationActivity.class);
            intent.putExtra("start_for", 1);
            if (activity != null) {
                activity.startActivityForResult(
                        intent,
                        REQUEST_REGISTRATION,
                        ActivityOptions.makeCustomAnimation(
                                activity,
                                R.anim.enter_slide_from_right,
                                R.anim.exit_no_animation).toBundle());
            }
        }
    }

    // =========================================================================
    //  Adapters classes
    // =========================================================================

    private class PointItemModel extends SmartAdapter.BaseItemModel<PointViewHolder> {

        private Context context;

        @Nullable
        private AddressProvider address;

        /**
         * The context is kept per row to resolve the address texts in initViewHolder.
         */
        public PointItemModel(Context context, @Nullable AddressProvider address) {
            super(R.layout.item_route_point);
            this.context = context;
            this.address = address;
        }

        @Override
        protected PointViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PointViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull PointViewHolder holder, int position) {
            // A null address is an empty point, added by addPointTapped or a missing extra; it
            // shows a prompt instead of an address.
            if (address == null) {
                holder.tvAddressLine.setText(R.string.activity_order_settings_to);
                holder.tvLocalityName.setText(R.string.activity_order_settings_point_help);
            } else {
                holder.tvAddressLine.setText(address.getAddressLine(context));
                holder.tvLocalityName.setText(address.getLocalityName(context));
            }
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            // Opens the address search, subject to pointTapped's rule on which points can be
            // edited.
            pointTapped(position, address);
        }
    }

    private class TaxiClassItemModel extends SmartAdapter.BaseItemModel<TaxiClassViewHolder> {

        private TaxiClass taxiClass;
        private boolean selected;

        public TaxiClassItemModel(TaxiClass taxiClass) {
            super(R.layout.item_taxi_class);
            this.taxiClass = taxiClass;
            this.selected = false;
        }

        @Override
        protected TaxiClassViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaxiClassViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull TaxiClassViewHolder holder, int position) {
            holder.tvName.setText(taxiClass.getName());
            // mutate gives this row its own drawable state, so tinting does not recolor icons of
            // other rows sharing the resource. The selected class is tinted red and shows its
            // marker; the others are tinted gray, and their marker is INVISIBLE, so the row keeps
            // its size.
            Drawable drawable = holder.ivIcon.getDrawable().mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(
                    context,
                    selected ? R.color.selectedRed : R.color.disabledGray));
            holder.selectorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            // Goes through the model, which then reports back through currentTaxiClassChanged to
            // update the rows.
            taxiClassSelected(position);
        }
    }

    private class TimeOptionItemModel extends SmartAdapter.BaseItemModel<TimeOptionViewHolder> {

        private TimeOption timeOption;

        public TimeOptionItemModel(TimeOption timeOption) {
            super(R.layout.item_bottom_sheet);
            this.timeOption = timeOption;
        }

        @Override
        protected TimeOptionViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TimeOptionViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull TimeOptionViewHolder holder, int position) {
            holder.tvTitle.setText(timeOption.title);
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            // Passes the option itself, not the position, so the switch in timeOptionSelected
            // decides what follows.
            timeOptionSelected(timeOption);
        }
    }

    private class PointViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddressLine;
        private TextView tvLocalityName;

        public PointViewHolder(View view) {
            super(view);
            tvAddressLine = (TextView) view.findViewById(R.id.item_route_point_addressLine);
            tvLocalityName = (TextView) view.findViewById(R.id.item_route_point_localityName);
        }
    }

    private class TaxiClassViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private View selectorView;

        public TaxiClassViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.item_taxi_class_icon);
            tvName = (TextView) view.findViewById(R.id.item_taxi_class_name);
            selectorView = view.findViewById(R.id.item_taxi_class_selector);
        }
    }

    private class TimeOptionViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public TimeOptionViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.item_bottom_sheet_title);
        }
    }

    // =========================================================================
    ///  Private methods
    // =========================================================================

    private void taxiClassSelected(int index) {
        model.setCurrentTaxiClass(index);
    }

    private void pointTapped(int index, @Nullable AddressProvider provider) {
        // The first two points can always be edited, and any empty point can be edited. A filled
        // point from index 2 on cannot: index 2 with an address is ignored, while index 2 empty
        // opens the search.
        if (index >= 2 && provider != null) return;
        editPoint(index, provider);
    }

    private void editPoint(int index, @Nullable AddressProvider address) {
        if (orderSettingsView == null) return;
        Activity activity = orderSettingsView.getActivity();
        if (activity == null) return;
        Intent addressMenuIntent = new Intent(activity, SearchAddressActivity.class);
        City city = model.getCity();
        addressMenuIntent.putExtra("city_id", city == null ?
                -1 : city.id);
        // The point's index is the request code, which activityResult's default branch uses to
        // replace that point; the current address is not sent to the search screen.
        activity.startActivityForResult(addressMenuIntent, index,
                ActivityOptions.makeCustomAnimation(activity, R.anim.enter_slide_from_right,
                        R.anim.exit_no_animation).toBundle());
    }

    private void timeOptionSelected(TimeOption timeOption) {
        if (orderSettingsView != null) {
            // The sheet closes before any picker opens.
            orderSettingsView.hideTimeOptionsSheet();
        }
        model.setTimeOption(timeOption);
        // NOW shows a fixed label, the three delays show the model's formatted time, and both
        // re-request the price. ANOTHER defers the label and price until a date and time are
        // picked.
        switch (timeOption) {
            case NOW:
                if (orderSettingsView != null) {
                    orderSettingsView.setOrderDate(context.getString(R.string.time_option_now));
                }
                model.requestPrice();
                break;
            case IN_20_MIN:
            case IN_25_MIN:
            case IN_30_MIN:
                if (orderSettingsView != null) {
                    orderSettingsView.setOrderDate(model.getFormattedTime());
                }
                model.requestPrice();
                break;
            case ANOTHER:
                // From here, the date dialog leads to dateChanged, then to the time dialog, then
                // to timeChanged.
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        Calendar calendar = model.getCalendar();
        // The model is the dialog's set listener. The override also forwards each change made
        // while the dialog is open, and the month stays zero-based as Calendar gives it.
        new DatePickerDialog(context,
                model,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(@NonNull DatePicker view, int year, int month, int dayOfMonth) {
                super.onDateChanged(view, year, month, dayOfMonth);
                model.onDateChanged(this, year, month, dayOfMonth);
            }
        }.show();
    }

    private void showTimePicker() {
        Calendar calendar = model.getCalendar();
        // Opens in 24-hour mode; as with the date dialog, changes made while it is open are also
        // forwarded to the model.
        new TimePickerDialog(context,
                model,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true) {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                super.onTimeChanged(view, hour, minute);
                model.onTimeChanged(this, hour, minute);
            }
        }.show();
    }

    private void checkAlertPermission() {
        // Settings.canDrawOverlays exists only from API 23; below that the overlay permission is
        // granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                if (orderSettingsView != null) {
                    orderSettingsView.showAlertPermissionRequest();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    }

    public OrderSettingsViewPresenter getViewPresenter() {
        // Returns the same object seen through the view-facing interface only.
        return this;
    }

    @Override
    public void bindPayCardSelected() {
        Activity activity =  orderSettingsView == null ? null : orderSettingsView.getActivity();
        if (activity == null) {
            return;
        }
        // The result under REQUEST_CARD_BINDING makes activityResult reread the payment settings.
        activity.startActivityForResult(new Intent(activity, PayCardBindingActivity.class), REQUEST_CARD_BINDING,
                ActivityOptions.makeCustomAnimation(context, R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
    }
}
