/*
 * Keeps the user's chosen payment method, cash or a bound card, in shared preferences and a local
 * card table, and keeps a server-side binding of the card in step with them. readSettings loads
 * the user id, the saved method and the user's cards, and must run first, because the other calls
 * rely on userId and the payCards list. showPaymentMethodSelector shows either a bind-card dialog
 * or a bottom sheet that lists cash, each card and a remove row. Picking a row saves the choice,
 * and the remove row sends an unbind request. fetchPayCard and unbindPayCard send tagged requests
 * whose success and error replies both land in bindingResponse, which updates storage and reports
 * through Callback.
 */
package me.bradazo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.PayCard;
import me.bradazo.Models.PayCardDao;
import me.bradazo.Models.PaymentMethod;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.PayCardBindingResponse;
import me.bradazo.views.BottomSheetDialog;
import me.bradazo.views.RecyclerBottomSheet;

public class PaymentMethodManager implements StringResponseHandler {

    /**
     * Tags sent with each request and matched in bindingResponse to tell a fetch reply from an
     * unbind reply.
     */
    private final String FETCHING_REQUEST_TAG = "fetching";
    private final String UNBINDING_REQUEST_TAG = "unbinding";

    @Nullable
    public Callback callback;

    private final Context context;
    private final RequestBuilder requestBuilder;
    /**
     * Gson with a custom deserializer for the binding response; parse failures are caught in
     * bindingResponse.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(PayCardBindingResponse.class, new PayCardBindingResponse.Deserializer()).create();
    /**
     * Null until readSettings finds a stored user. The selector and both server calls check it
     * first.
     */
    private String userId = null;

    /**
     * Starts as UNKNOWN, the state in which the selector offers card binding instead of the list.
     */
    private PaymentMethod currentPaymentMethod = PaymentMethod.UNKNOWN;
    /**
     * Null until readSettings runs. savePaycard and deleteCard change it in place, so it stays the
     * list that the sheet is built from.
     */
    private List<PayCard> payCards;
    private SmartAdapter paymentAdapter;

    private BottomSheetDialog bindCardDialog;
    private RecyclerBottomSheet paymentsSheet;

    public PaymentMethodManager(Context context, @Nullable Callback callback){
        this.context = context;
        this.callback = callback;
        this.requestBuilder = new RequestBuilder(context);
        // One adapter is reused for every showing, and paymentAdapter() replaces its rows each
        // time.
        paymentAdapter = new SmartAdapter(context);
        paymentAdapter.selectionEnabled = true;

    }

    public void readSettings(){
        //читаем настройки User
        SharedPreferences prefs = AppSettings.preferences(context);
        // A missing user id triggers userIsNotAuthorized, but loading goes on: the card query
        // still runs with the null id and paymentMethodChanged is still sent.
        userId = AppSettings.userId(prefs);
        if (userId == null && callback != null){
            callback.userIsNotAuthorized();
        }

        //определяем текущий метод оплаты
        currentPaymentMethod = paymentMethod(prefs);

        //достаем все привязаные карты
        payCards = MyApplication.getDaoSession().getPayCardDao().queryBuilder().where(PayCardDao.Properties.UserId.eq(userId)).distinct().list();

        //callback
        if (callback != null){
            callback.paymentMethodChanged(currentPaymentMethod);
        }
    }

    public PaymentMethod getPaymentMethod() {
        return currentPaymentMethod;
    }

    public void showPaymentMethodSelector(FragmentManager fm){
        // Checks run in order. No user leads to userIsNotAuthorized, an UNKNOWN method or no cards
        // leads to the bind dialog, and anything else shows the sheet. For example, cash saved
        // with no cards still shows the bind dialog.
        if (userId != null) {
            //проверяем, если карты нет и она не определелась
            if (currentPaymentMethod == PaymentMethod.UNKNOWN ||
                    payCards == null ||
                    payCards.isEmpty())
            {
                showBindCardDialog(fm);
            }
            else {
                //Показываем список метод оплат,
                //где вернем метод оплаты на основе выбранного метода и методов, что передали
                showPaymentSheet(fm, paymentAdapter());
            }
        }
        else if (callback != null){
            callback.userIsNotAuthorized();
        }
    }

    /**
     * Сразу же запрашивает данные о привязанной карте.
     * Если ответ получен - доступно в callback.onPayCardFetchComplete()
     */
    public void fetchPayCard(){
        // The reply comes back asynchronously into onSuccessResponse or onErrorResponse with the
        // fetching tag. The salt is computed from the user id followed directly by the phone
        // number.
        if (userId != null) {
            //шлем запрос о привязанной карте

            //read phone number
            SharedPreferences settings = AppSettings.preferences(context);
            String phoneNumber = AppSettings.phoneNumber(settings);
            HttpHelper.sendRequest(requestBuilder
                    .setUrl(HttpHelper.baseUrl(context))
                    .addPath("private", "binding")
                    .setMethod(RequestMethod.GET)
                    .setParams("id_user", "" + userId, "phone", phoneNumber, "salt", HttpHelper.salt(userId + phoneNumber))
                    .setTag(FETCHING_REQUEST_TAG)
                    .setHandler(this)
            );
        }
        else if (callback != null){
            callback.userIsNotAuthorized();
        }
    }

    public void unbindPayCard(){
        if (userId != null) {
            //read phone number
            SharedPreferences settings = AppSettings.preferences(context);
            String phoneNumber = AppSettings.phoneNumber(settings);
            // Unlike the fetch, the parameters go as a JSON object with default headers on a
            // DELETE, with the salt built from the same id-plus-phone string.
            JsonObject params = new JsonObject();
            params.addProperty("id_user", userId);
            params.addProperty("phone", phoneNumber);
            params.addProperty("salt", HttpHelper.salt(userId + phoneNumber));
            HttpHelper.sendRequest(requestBuilder
                    .setUrl(HttpHelper.baseUrl(context))
                    .addDefaultHeaders()
                    .addPath("private", "binding")
                    .setMethod(RequestMethod.DELETE)
                    .setParams(params)
                    .setTag(UNBINDING_REQUEST_TAG)
                    .setHandler(this));
        }
        else if (callback != null){
            callback.userIsNotAuthorized();
        }
    }

    //region Private methods

    private PaymentMethod paymentMethod(SharedPreferences prefs){
        int codePaymentMethod = AppSettings.paymentMethod(prefs);
        PaymentMethod paymentMethod = PaymentMethod.UNKNOWN;
        // Maps the stored code: 1 is cash and 2 is the saved current card. Any other code, such as
        // the -1 that deleteCard writes, stays UNKNOWN.
        switch (codePaymentMethod){
            case 1:
                paymentMethod = PaymentMethod.CASH;
                break;
            case 2:
                paymentMethod = PaymentMethod.createCardPaymentMethod(AppSettings.currentPayCard(prefs));
                break;
        }
        return paymentMethod;
    }

    private SmartAdapter paymentAdapter(){
        // Capacity counts the cash row and the remove row around the cards, so two cards give
        // cash, card, card, remove: four rows. This runs only when payCards is non-empty.
        List<SmartAdapter.BaseItemModel> items = new ArrayList<>(payCards.size() + 2);
        //наличные всегда
        items.add(new PaymentItemModel(PaymentMethod.CASH));
        //список оплаты
        for (PayCard payCard : payCards) {
            items.add(new PaymentItemModel(payCard));
        }
        //удалить
        items.add(new RevoveItemModel());
        paymentAdapter.setData(items, true);
        return paymentAdapter;
    }

    private RecyclerBottomSheet paymentsSheet(SmartAdapter adapter){
        // Created once and reused; only the adapter is swapped on each call.
        if (paymentsSheet == null){
            paymentsSheet = new RecyclerBottomSheet();
            paymentsSheet.title = context.getString(R.string.activity_user_cabinet_chose_payment);
        }
        paymentsSheet.adapter = adapter;
        return paymentsSheet;
    }

    private BottomSheetDialog bindCardDialog(){
        // Built on first use. The yes button forwards to bindPayCardSelected, and no listener is
        // set for the no button here.
        if (bindCardDialog == null){
            bindCardDialog = new BottomSheetDialog();
            bindCardDialog.title = context.getString(R.string.activity_user_cabinet_bind_card_dialog_title);
            bindCardDialog.message = context.getString(R.string.activity_user_cabinet_bind_card_dialog_msg);
            bindCardDialog.leftButtonTitle = context.getString(R.string._no);
            bindCardDialog.rightButtonTitle = context.getString(R.string._yes);
            bindCardDialog.rightButtonListener = v -> {
                if (callback != null){
                    callback.bindPayCardSelected();
                }
            };
        }
        return bindCardDialog;
    }

    private void showBindCardDialog(FragmentManager fm){
        BottomSheetDialog dialog = bindCardDialog();
        // isAdded keeps the same fragment from being shown twice. show throws
        // IllegalStateException when the fragment manager has already saved its state; that
        // exception is caught and printed.
        if (!dialog.isAdded()){
            try {
                dialog.show(fm, dialog.getTag());
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    private void showPaymentSheet(FragmentManager fm, SmartAdapter adapter){
        RecyclerBottomSheet sheet = paymentsSheet(adapter);
        // Skips showing when the sheet is already attached.
        if (!sheet.isAdded()){
            sheet.show(fm, sheet.getTag());
        }
    }

    /**
     * Row for cash or for one card, since a PayCard is passed in here as a PaymentMethod.
     */
    private class PaymentItemModel extends SmartAdapter.BaseItemModel<PaymentViewHolder>{

        final PaymentMethod paymentMethod;

        public PaymentItemModel(PaymentMethod paymentMethod){
            super(R.layout.item_payment);
            this.paymentMethod = paymentMethod;
        }

        @Override
        protected PaymentViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaymentViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull PaymentViewHolder holder, int position) {
            // Text and left icon come from the method itself, so cash and cards share one layout.
            holder.tvTitle.setText(paymentMethod.getDescription(context));
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(paymentMethod.getIconRes(), 0, 0, 0);
        }

        @Override
        protected void onClick(int position) {
            // Saves and reports the picked method, then closes the sheet held in the paymentsSheet
            // field.
            super.onClick(position);
            paymentMethodSelected(paymentMethod);//вернем Callback и установим текущий PaymentMethod
            paymentsSheet.dismiss();
        }
    }

    /**
     * Last row of the sheet, drawn in the accent color, which starts unbinding the card on the
     * server.
     */
    private class RevoveItemModel extends SmartAdapter.BaseItemModel<RemoveViewHolder>{

        public RevoveItemModel(){
            super(R.layout.item_bottom_sheet);
        }

        @Override
        protected RemoveViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RemoveViewHolder(super.inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull RemoveViewHolder holder, int position) {
            holder.tvTitle.setText(R.string.activity_user_cabinet_remove_card);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccentFix));
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);
            deletePaycardSelected();//сервер сам решит удалять ли карту, и в ответе пришлет это обновление
            paymentsSheet.dismiss();
        }
    }

    private class PaymentViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.item_payment_title);
        }
    }

    private class RemoveViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;

        public RemoveViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.item_bottom_sheet_title);
        }
    }

    /**
     * Inserts the card only when no row with this masked number exists for this user, so a repeat
     * fetch of the same card changes nothing and sends no callback. On insert, the new row id
     * becomes the current card and code 2 the method, written with commit so the next readSettings
     * reads them.
     */
    private void savePaycard(String maskedPan, String userId){
        long id;
        PayCardDao cardDao = MyApplication.getDaoSession().getPayCardDao();
        long count = cardDao.queryBuilder().where(PayCardDao.Properties.MaskedPan.eq(maskedPan),
                PayCardDao.Properties.UserId.eq(userId)).count();
        if (count == 0){
            //не сохранена
            PayCard payCard = new PayCard(maskedPan, userId);
            id = cardDao.insertOrReplace(payCard);
            SharedPreferences.Editor editor = AppSettings.editor(context);
            AppSettings.saveCurrentPayCard(editor, id);
            AppSettings.savePaymentMethod(editor, 2);
            editor.commit();
            // The PayCard also serves as the current PaymentMethod, and the list shown in the
            // sheet gains the new card.
            currentPaymentMethod = payCard;
            payCards.add(payCard);
            if (callback != null){
                callback.paymentMethodChanged(payCard);
            }
        }
    }

    /**
     * Removes every stored card of the user in one transaction, not just one card, and saves -1 so
     * that paymentMethod() later reads UNKNOWN.
     */
    private void deleteCard(String userId){
        PayCardDao cardDao = MyApplication.getDaoSession().getPayCardDao();
        List<PayCard> cards = cardDao.queryBuilder().where(PayCardDao.Properties.UserId.eq(userId)).list();
        cardDao.deleteInTx(cards);
        SharedPreferences.Editor editor = AppSettings.editor(context);
        AppSettings.savePaymentMethod(editor, -1).commit();

        currentPaymentMethod = PaymentMethod.UNKNOWN;
        // Clearing the shared list makes the next selector call show the bind dialog.
        payCards.clear();
        if (callback != null){
            callback.paymentMethodChanged(currentPaymentMethod);
        }
    }

    private void paymentMethodSelected(PaymentMethod paymentMethod){
        SharedPreferences.Editor editor = AppSettings.editor(context);
        // Saves the method code read back by paymentMethod() and, for a card, its id as the
        // current card.
        if (paymentMethod instanceof PayCard) AppSettings.saveCurrentPayCard(editor, ((PayCard) paymentMethod).getId());
        AppSettings.savePaymentMethod(editor, paymentMethod.getMethod())
                .commit();
        currentPaymentMethod = paymentMethod;
        if (callback != null){
            callback.paymentMethodChanged(paymentMethod);
        }
    }

    private void deletePaycardSelected(){
        // Removal goes through the server first; local cards are deleted only after a successful
        // unbind reply reaches bindingResponse.
        unbindPayCard();
    }

    //endregion

    //region StringResponseHandler

    @Override
    public void onSuccessResponse(String response, int code, String tag) {
        bindingResponse(response, tag);
    }

    @Override
    public void onErrorResponse(String errorResponse, String errorMessage, int code, String tag) {
        // Error bodies go through the same parsing, so the outcome is decided by the parsed fields
        // alone and the HTTP code is not checked.
        bindingResponse(errorResponse, tag);
    }

    private void bindingResponse(String response, String tag){
        PayCardBindingResponse cardBindingResponse;
        // A null body, an unparseable body or one that Gson maps to null all become a default
        // PayCardBindingResponse, so the checks below never see null and its default fields decide
        // the outcome.
        if (response == null){
            cardBindingResponse = new PayCardBindingResponse();
        }
        else {
            try {
                cardBindingResponse = gson.fromJson(response, PayCardBindingResponse.class);
            } catch (JsonParseException e) {
                cardBindingResponse = null;
            }
            if (cardBindingResponse == null){
                cardBindingResponse = new PayCardBindingResponse();
            }
        }

        if (FETCHING_REQUEST_TAG.equals(tag)){
            // A fetch succeeds only with errorCode 1000 and status SUCCESS, and only then is the
            // masked number saved. The callback is sent either way.
            boolean wasResponseOk = cardBindingResponse.errorCode == 1000 &&
                    cardBindingResponse.status == PayCardBindingResponse.Status.SUCCESS;

            if (wasResponseOk){
                savePaycard(cardBindingResponse.maskedPan, userId);
            }

            if (callback != null){
                callback.onPayCardFetchComplete(wasResponseOk);
            }

        }
        else if (UNBINDING_REQUEST_TAG.equals(tag)){
            // An unbind succeeds only with errorCode 1000 and status EMPTY. Then every local card
            // of the user is deleted, and the callback is sent either way.
            boolean wasResponseOk = cardBindingResponse.errorCode == 1000 &&
                    cardBindingResponse.status == PayCardBindingResponse.Status.EMPTY;
            if (wasResponseOk){
                deleteCard(userId);
            }

            if (callback != null){
                callback.onPayCardUnbindComplete(wasResponseOk);
            }
        }

    }

    //endregion

    //region Callback

    public interface Callback {
        /**
         * Sent when the user taps yes in the bind dialog; binding itself is left to the
         * implementer.
         */
        void bindPayCardSelected();
        /**
         * Sent after readSettings, a pick from the sheet, a newly saved card or a removal,
         * carrying the method that is now current.
         */
        void paymentMethodChanged(PaymentMethod method);
        void onPayCardFetchComplete(boolean wasResponseOk);
        void onPayCardUnbindComplete(boolean wasResponseOk);
        /**
         * Sent in place of the requested action whenever no user id is stored.
         */
        void userIsNotAuthorized();
    }

    //endregion

}
