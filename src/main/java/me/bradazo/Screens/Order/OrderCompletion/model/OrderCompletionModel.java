/*
 * Holds the state of one finished order (its id and star rating) and reports the rider's feedback
 * to Amplitude. It also supplies the fixed list of string resources offered as reasons for a low
 * rating.
 */
package me.bradazo.Screens.Order.OrderCompletion.model;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.StringRes;

import com.amplitude.api.Amplitude;

import me.bradazo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCompletionModel {

    public long orderId;
    public int rate;
    private final Context context;

    public OrderCompletionModel(Context context) {
        this.context = context;
    }

    public void destroy() {
    }

    public static int MAX_RATE = 5;
    /**
     * Ratings at or above this value count as good and skip the reason list.
     */
    public static int WELL_RATE = 4;

    @StringRes
    public int[] getReasons() {
        return new int[]{
                R.string.bad_rate_reason_no_trip,
                R.string.bad_rate_reason_rude_driver,
                R.string.bad_rate_reason_bad_cabbie,
                R.string.bad_rate_reason_driver_late,
                R.string.bad_rate_reason_driving_style,
                R.string.bad_rate_reason_another
        };
    }

    public void sendReason(@StringRes int selectedReason) {
        JSONObject objectToSend = new JSONObject();
        try {
            objectToSend.put("orderid", orderId);
            objectToSend.put("rating", rate);
            // A rating of 4 or 5 sends an empty reason, so the given resource is never resolved; a
            // rating of 3 sends the text of the chosen reason.
            objectToSend.put("whatswrong", rate >= WELL_RATE ? "" : context.getString(selectedReason));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The event is logged even when building the JSON failed, in which case it carries only
        // the fields put before the failure.
        Amplitude.getInstance().logEvent("pressedbutton_5starfeedback", objectToSend);
    }
}
