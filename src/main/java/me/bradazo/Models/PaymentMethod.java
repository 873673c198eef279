package me.bradazo.Models;

import android.content.Context;

import androidx.annotation.DrawableRes;

import me.bradazo.MyApplication;
import me.bradazo.R;

/**
 * How an in-app order is paid: cash, a bound card (PayCard) or not chosen yet. getMethod is the
 * code AppSettings keeps (1 cash, 2 card, -1 none).
 */
public class PaymentMethod {

    public static final PaymentMethod UNKNOWN = new PaymentMethod(-1);
    public static final PaymentMethod CASH = new PaymentMethod(1);

    private final int method;

    protected PaymentMethod(int method) {
        this.method = method;
    }

    /**
     * The stored card with that id, or UNKNOWN when it is gone.
     */
    public static PaymentMethod createCardPaymentMethod(long payCardId) {
        PayCard card = MyApplication.getDaoSession().getPayCardDao().load(payCardId);
        return card != null ? card : UNKNOWN;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The order request's payment_method: "cash", "card", or null when none is chosen.
     */
    public String getApiCode() {
        return method == 1 ? "cash" : method == 2 ? "card" : null;
    }

    public String getDescription(Context context) {
        return context.getString(method == 1 ? R.string.payment_method_cash : R.string.payment_method_unknown);
    }

    @DrawableRes
    public int getIconRes() {
        return method == 1 ? R.drawable.ic_cash : R.drawable.ic_paycard;
    }
}
