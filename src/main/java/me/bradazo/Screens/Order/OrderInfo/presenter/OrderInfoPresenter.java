/*
 * Fills an order details screen from the bundle the screen was launched with. startedWithExtras
 * reads the two route points, car data, waiting time and comment, and pushes each one to the
 * attached OrderInfoView. It then builds title/value rows for cost, payment method, order date,
 * taxi class and car options, loads them into one reused SmartAdapter and hands that adapter to
 * the view. orderInfoView must be assigned before startedWithExtras is called, or nothing is
 * shown. Each row item sizes itself to half the list width, so rows sit in two columns.
 */
package me.bradazo.Screens.Order.OrderInfo.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.BabySeat;
import me.bradazo.Models.CarOptions;
import me.bradazo.Models.TaxiClass;
import me.bradazo.R;
import me.bradazo.Screens.Order.OrderInfo.view.OrderInfoActivity;
import me.bradazo.Screens.Order.OrderInfo.view.protocols.OrderInfoView;
import me.bradazo.tools.CityManager;

public class OrderInfoPresenter implements OrderInfoViewPresenter {

    /**
     * Assigned from outside after construction; while it is null, startedWithExtras returns early.
     */
    @Nullable
    public OrderInfoView orderInfoView;

    private final Context context;
    /**
     * Created once; every optionsAdapter call replaces its rows and returns this same instance.
     */
    private final SmartAdapter<OptionItemModel> optionsAdapter;
    /**
     * Day, month and two-digit year separated by colons, then the hour without a leading zero and
     * two-digit minutes, in the default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yy H:mm");


    public OrderInfoPresenter(Context context)
    {
        this.context = context;
        optionsAdapter = new SmartAdapter<>(context);
    }

    public void destroy()
    {

    }

    //region OrderInfoViewPresenter

    public OrderInfoViewPresenter getOrderInfoViewPresenter() {
        // Returns this same object, typed by the narrower interface the activity uses to start it.
        return this;
    }

    @Override
    public void startedWithExtras(@Nullable Bundle extras)
    {
        // With no extras or no view attached, every field keeps its layout defaults.
        if(extras == null || orderInfoView == null)
            return;

        // A missing point shows the unknown-address text with an empty second argument, which
        // makes the view hide its second line; otherwise the address line is passed first and the
        // locality name second.
        AddressProvider addressProvider = extras.getParcelable(OrderInfoActivity.EXTRA_POINT_FROM);
        if(addressProvider == null)
            orderInfoView.showPointFrom(context.getString(R.string.activity_order_info_addressUnknown), "");
        else orderInfoView.showPointFrom(addressProvider.getAddressLine(context), addressProvider.getLocalityName(context));

        // The same variable is reused for the destination point.
        addressProvider = extras.getParcelable(OrderInfoActivity.EXTRA_POINT_TO);
        if(addressProvider == null)
            orderInfoView.showPointTo(context.getString(R.string.activity_order_info_addressUnknown), "");
        else orderInfoView.showPointTo(addressProvider.getAddressLine(context), addressProvider.getLocalityName(context));

        // Absent string keys come back as null, and the view hides those fields.
        orderInfoView.showCarBrand(extras.getString(OrderInfoActivity.EXTRA_CAR_BRAND), extras.getString(OrderInfoActivity.EXTRA_CAR_COLOR));
        orderInfoView.showCarNumber(extras.getString(OrderInfoActivity.EXTRA_CAR_NUMBER));
        // -1 marks a missing value; the view shows waiting only when it is positive.
        orderInfoView.showWaiting(extras.getInt(OrderInfoActivity.EXTRA_WAITING, -1));

        CarOptions carOptions = extras.getParcelable(OrderInfoActivity.EXTRA_OPTIONS);
        // The comment travels inside the options parcel, so without options there is no comment.
        orderInfoView.showComment(carOptions == null? null : carOptions.comment);

        // The defaults -1 and false mark absent extras; optionsAdapter adds no row for any of
        // them.
        orderInfoView.setOptionsAdapter(this.optionsAdapter(extras.getInt(OrderInfoActivity.EXTRA_COST, -1),
                                                            extras.getInt(OrderInfoActivity.EXTRA_PAYMENT_METHOD, -1),
                                                            extras.getLong(OrderInfoActivity.EXTRA_ORDER_DATE, -1),
                                                            extras.getBoolean(OrderInfoActivity.EXTRA_BOOKING_NOW, false),
                                                            extras.getInt(OrderInfoActivity.EXTRA_TAXI_CLASS, -1),
                                                            carOptions));
    }

    //endregion

    private SmartAdapter optionsAdapter(int cost, int paymentMethodCode, long orderDate, boolean isBookingNow, int taxiClassId, @Nullable CarOptions carOptions)
    {
        // Rows follow a fixed order: cost, payment, date, class, seats, then the four yes flags,
        // and each row is added only when it has a value.
        List<OptionItemModel> optionItemModels = new ArrayList<>();

        // Zero and the -1 default add no row; a cost of 350 shows as "350 ₽".
        if(cost > 0)
            optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_cost), cost + " ₽"));

        // Only codes 0 and 1 map to text; any other code yields null and no row.
        String paymentMethod = paymentMethodByCode(context, paymentMethodCode);
        if(paymentMethod != null)
            optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_payment_method), paymentMethod));

        // Booking now overrides the timestamp. Otherwise a positive millisecond time is formatted;
        // when isBookingNow is false and orderDate is -1, the result is null and no row is added.
        String orderDateString = isBookingNow? context.getString(R.string.activity_order_info_booking_now) : orderDate > 0? dateFormat.format(new Date(orderDate)) : null;
        if(orderDateString != null)
            optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_order_date), orderDateString));

        // An id that CityManager cannot resolve gives null and no row.
        String taxiClass = taxiClassById(context, taxiClassId);
        if(taxiClass != null)
            optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_taxi_class), taxiClass));

        if(carOptions != null) {

            // Each non-null seat adds a line such as "name (age)\n", so two seats give two lines
            // in one value, trailing newline included.
            StringBuilder babySeatsBuilder = new StringBuilder();
            // The for-each needs a non-null babySeats collection whenever carOptions is present;
            // null entries inside it are skipped.
            for(BabySeat babySeat : carOptions.babySeats)
            {
                if(babySeat != null) {
                    babySeatsBuilder.append(context.getString(babySeat.name));
                    babySeatsBuilder.append(" (");
                    babySeatsBuilder.append(context.getString(babySeat.age));
                    babySeatsBuilder.append(")\n");
                }
            }

            // When there are no seats or every entry is null, the builder stays empty and no seats
            // row appears.
            if(babySeatsBuilder.length() > 0)
                optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_babyseats), babySeatsBuilder.toString()));

            // Each true flag adds a row whose value is the yes string; a false flag adds nothing.
            if(carOptions.check)
                optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_check), context.getString(R.string._yes)));

            if(carOptions.specNumber)
                optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_spec_number), context.getString(R.string._yes)));

            if(carOptions.noSmocking)
                optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_no_smocking), context.getString(R.string._yes)));

            if(carOptions.baggage)
                optionItemModels.add(new OptionItemModel(context.getString(R.string.activity_order_info_baggage), context.getString(R.string._yes)));
        }

        // Replaces the shared adapter's rows with this list.
        this.optionsAdapter.setData(optionItemModels, true);

        return this.optionsAdapter;
    }


    @Nullable
    private static String paymentMethodByCode(Context context, int code)
    {
        String paymentMethod = null;

        // Code 0 maps to the card description and 1 to the cash description; any other code leaves
        // null.
        switch (code)
        {
            case 0: paymentMethod = context.getString(R.string.payment_method_card_description);
                break;

            case 1: paymentMethod = context.getString(R.string.payment_method_cash_description);
                break;
        }

        return paymentMethod;
    }


    @Nullable
    private static String taxiClassById(Context context, int taxiClassId)
    {
        // Looked up through the shared CityManager instance.
        TaxiClass taxiClass = CityManager.instance.getTaxiClassById(taxiClassId);
        return taxiClass == null? null : taxiClass.getName();
    }


    /**
     * One options row: it holds a title and a value and inflates item_order_info_option.
     */
    public class OptionItemModel extends SmartAdapter.BaseItemModel<OptionViewHolder> {

        private String title;
        private String value;

        public OptionItemModel(String title, String value)
        {
            super(R.layout.item_order_info_option);
            this.title = title;
            this.value = value;
        }

        @Override
        protected OptionViewHolder makeViewHolder(@NonNull ViewGroup parentView, int viewType)
        {
            View view = super.inflateViewHolder(parentView);
            // The cast relies on the list using a GridLayoutManager. Width is the parent's
            // measured width divided by two with integer division, so a 1080 px parent gives 540
            // px items.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            lp.width = parentView.getMeasuredWidth() / 2;
            view.setLayoutParams(lp);
            return new OptionViewHolder(view);
        }

        @Override
        protected void initViewHolder(@NonNull OptionViewHolder holder, int position)
        {
            holder.tvTitle.setText(title);
            holder.tvValue.setText(value);
        }
    }


    /**
     * Looks up the title and value TextViews once per inflated row, so binding only sets their
     * text.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvValue;

        public OptionViewHolder(View itemView)
        {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.item_order_info_option_title);
            this.tvValue = (TextView) itemView.findViewById(R.id.item_order_info_option_value);
        }
    }
}
