/*
 * Edit screen where the user adds house, corps, building and porch details to an address. onCreate
 * binds the views and restricts what the four fields accept. It then wires the presenter to this
 * view and hands it the address from the intent, so the street and city labels are filled.
 * Confirming, by the menu's OK item or the Done key on the porch field, asks the presenter to read
 * the fields through the getters and return the address. Back or up closes with no result set.
 */
package me.bradazo.Screens.AddressPicker.Autocomplete.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.regex.Pattern;

import me.bradazo.BaseActivity;
import me.bradazo.Models.Address;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.Autocomplete.presenter.AddressEditPresenter;
import me.bradazo.Screens.AddressPicker.Autocomplete.presenter.AddressEditViewPresenter;
import me.bradazo.Screens.AddressPicker.Autocomplete.view.protocols.AddressEditView;

public class AddressEditActivity extends BaseActivity implements AddressEditView {
    /**
     * Callers pass the address under EXTRA_ADDRESS, and the edited address comes back under
     * EXTRA_RESULT.
     */
    public final static String
            EXTRA_ADDRESS = "address",
            EXTRA_RESULT  = "result";


    private AddressEditPresenter presenter;
    private AddressEditViewPresenter viewPresenter;


    private TextView            tvStreet, tvCity;
    private TextInputEditText   etHouse, etCorps, etBuilding, etPorch;
    private TextInputLayout     tlHouse, tlCorps, tlBuilding, tlPorch;

    private final Pattern pattern = Pattern.compile(
            "^[A-Za-zА-Яа-я-\\s\\d/]$");



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        bindWithViews();

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One filter array shared by all four fields: a character check runs first, then a cap of
        // 10 characters per field.
        final InputFilter[] filters = {
                (source, start, end, dest, dstart, dend) -> {
                    // Rejects the whole insertion if any character is not a letter, digit, slash
                    // or hyphen; returning null accepts it unchanged. Pasting "12/3" passes, while
                    // pasting "12 3" inserts nothing because of the space.
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (c != '/' && c != '-' && !Character.isLetterOrDigit(c)) {
                            return "";
                        }
                    }
                    return null;
                },
                new InputFilter.LengthFilter(10)
        };
        this.etHouse.setFilters(filters);
        this.etCorps.setFilters(filters);
        this.etBuilding.setFilters(filters);
        this.etPorch.setFilters(filters);

        // The porch field is the last one, so its Done key acts like the OK menu item. Returning
        // true consumes the action; other actions fall through.
        etPorch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewPresenter.doneTapped();
                return true;
            }
            return false;
        });



        // mvp architecture
        this.presenter = new AddressEditPresenter(this);
        // Attached before startedWithAddress so the presenter can show the initial labels and
        // later read the fields.
        this.presenter.addressEditView = this;
        this.viewPresenter = presenter.getViewPresenter();

        // Null when the caller sent no address; the presenter then shows placeholders.
        Address address = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        viewPresenter.startedWithAddress(address);
    }


    private void bindWithViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_address_edit_toolbar);
        setSupportActionBar(toolbar);

        tvStreet = (TextView) findViewById(R.id.activity_address_edit_street);
        tvCity = (TextView) findViewById(R.id.activity_address_edit_city);

        tlHouse = (TextInputLayout) findViewById(R.id.activity_address_edit_houseLayout);
        tlCorps = (TextInputLayout) findViewById(R.id.activity_address_edit_corpsLayout);
        tlBuilding = (TextInputLayout) findViewById(R.id.activity_address_edit_buildingLayout);
        tlPorch = (TextInputLayout) findViewById(R.id.activity_address_edit_porchLayout);
        etHouse = (TextInputEditText) findViewById(R.id.activity_address_edit_house);
        etCorps = (TextInputEditText) findViewById(R.id.activity_address_edit_corps);
        etBuilding = (TextInputEditText) findViewById(R.id.activity_address_edit_building);
        etPorch = (TextInputEditText) findViewById(R.id.activity_address_edit_porch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the OK item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_address_edit, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
            } break;

            case R.id.menu_address_edit_ok: {
                viewPresenter.doneTapped();
            } break;

        }
        // Returns true for every item, matched or not.
        return true;
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets the default RESULT_CANCELED.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }


    @Override
    public void showInitialAddress(String street, String city) {
        tvStreet.setText(street);
        tvCity.setText(city);
    }

    @Override
    public String getHouse() {
        // Raw field text, already limited by the input filters; the presenter stores it as is.
        return etHouse.getText().toString();
    }

    @Override
    public String getCorps() {
        return etCorps.getText().toString();
    }

    @Override
    public String getBuilding() {
        return etBuilding.getText().toString();
    }

    @Override
    public String getPorch() {
        return etPorch.getText().toString();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
