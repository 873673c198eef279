/*
 * Shows the chosen street and city read-only and collects house, corps, building and porch from
 * the edit view into an Address. That Address is returned as the activity result.
 * startedWithAddress must run before doneTapped, since it stores the address that doneTapped fills
 * in. Without one, doneTapped starts from a blank address.
 */
package me.bradazo.Screens.AddressPicker.Autocomplete.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.Models.Address;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.Autocomplete.view.AddressEditActivity;
import me.bradazo.Screens.AddressPicker.Autocomplete.view.protocols.AddressEditView;

public class AddressEditPresenter implements AddressEditViewPresenter {

    @Nullable
    public AddressEditView addressEditView;

    private Address address;

    private Context context;


    public AddressEditPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void startedWithAddress(@Nullable Address address) {
        this.address = address;

        // Null or empty values show as "..." so the labels are never blank.
        String addressLine = null, cityName = null;
        if (address != null) {
            addressLine = address.getAddressLine(context);
            cityName = address.getLocalityName(context);
        }

        if (addressEditView != null) {
            addressEditView.showInitialAddress(
                    (addressLine == null || addressLine.isEmpty()) ? "..." : addressLine,
                    (cityName == null || cityName.isEmpty()) ? "..." : cityName);
        }
    }


    @Override
    public void doneTapped() {
        // Nothing happens until a view is attached, because the field values come from it.
        if (addressEditView != null) {

            if (address == null) {
                // A blank address with empty strings and fixed coordinates is made so the entered
                // fields still have somewhere to go.
                address = new Address("", "", "", new LatLng(-180, -180), false, "");
            }

            // Overwrites any earlier values with the current field text, which may be empty
            // strings.
            address.house = addressEditView.getHouse();
            address.corps = addressEditView.getCorps();
            address.building = addressEditView.getBuilding();
            address.porch = addressEditView.getPorch();


            Activity activity = addressEditView.getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra(AddressEditActivity.EXTRA_RESULT, address);

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            }
        }
    }

    public void destroy() {
    }


    public AddressEditViewPresenter getViewPresenter() {
        return this;
    }
}
