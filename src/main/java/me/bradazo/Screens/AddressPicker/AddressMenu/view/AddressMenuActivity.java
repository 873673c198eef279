/*
 * Hosts the address search screen: a search field in the toolbar and a container that swaps
 * between the address menu fragment and the autocomplete fragment. It builds an
 * AddressMenuPresenter, registers itself as its main view, and forwards typing, taps, lifecycle
 * events, activity results and permission results to the presenter's MainViewPresenter. The
 * presenter answers through the MainView methods here to switch fragments, show or hide the
 * keyboard, set the search text and swap the clear/search icon. Start-up goes to init when the
 * screen was opened normally and to startedForResult when a caller is waiting for a result.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.AddressMenuPresenter;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.MainViewPresenter;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.MainView;

@SuppressWarnings("all") //Autowarn turn off
public class AddressMenuActivity extends BaseActivity implements MainView, View.OnClickListener {

    /**
     * Tags for the two fragments the container can hold; showFragment compares them with the tag
     * of the fragment currently shown.
     */
    private final String FRAGMENT_MENU_TAG = "fragment_menu_tag";
    private final String FRAGMENT_AUTOCOMPLETE_TAG = "fragment_autocomplete_tag";

    public static final String EXTRA_FAVORITE_ADDRESS = "favorite_address";

    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_RESULT_SOURCE = "result_src";
    public static final String EXTRA_RESULT_SUBSCIBER = "result_subscriber";

    /**
     * Integer codes that describe where a result came from; they are paired with
     * EXTRA_RESULT_SOURCE.
     */
    public static final int RESULT_SOURCE_MAP = 1;
    public static final int RESULT_SOURCE_HISTORY = 2;
    public static final int RESULT_SOURCE_PLACES = 3;
    public static final int RESULT_SOURCE_SEARCH = 4;
    public static final int RESULT_SOURCE_FAVORITES = 5;

    public static final String EXTRA_CITY_ID = "city_id";

    private Toolbar toolbar;
    private FrameLayout fragmentContainer;
    private TextInputEditText searchView;
    private ImageView searchRightIcon;
    private LinearLayout searchLayout;

    /**
     * Fetched lazily on the first showFragment call and set back to null in onDestroy.
     */
    private FragmentManager fragmentManager;

    private AddressMenuPresenter presenter;

    /**
     * Cached so that repeated switches between the two fragments reuse the same instances instead
     * of creating new ones.
     */
    private AddressMenuFragment addressMenuFragment;
    private AddressAutocompleteFragment addressAutocompleteFragment;

    private MainViewPresenter viewPresenter;
    /**
     * Mirrors the icon last set by setSearchViewClearIcon; onClick uses it to decide whether a tap
     * on the icon means clear.
     */
    private boolean clearButtonEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_menu);
        bindWithViews();

        // The presenter must exist and its view presenter must be fetched before the listeners and
        // the init or startedForResult call below, because all of them go through it.
        presenter = new AddressMenuPresenter(this);
        presenter.mainView = AddressMenuActivity.this;
        viewPresenter = presenter.getViewPresenter();

        // Any editor action only hides the keyboard, and returning true consumes the event.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            hideSoftKeyboard();
            return true;
        });

        // The presenter itself is the TextWatcher, so every text change reaches it, including the
        // setText calls in searchWithString and clearSearchViewFocus.
        searchView.addTextChangedListener(presenter);

        searchRightIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // Asks for the initial focus on the container rather than the search field; whether the
        // field has focus decides what Back does.
        fragmentContainer.requestFocus();
        toolbar.setOnClickListener(this);

        // getCallingActivity is non-null only when the screen was started for a result, so that
        // branch passes the caller and the intent extras on.
        ComponentName caller = getCallingActivity();
        if (caller == null)
            viewPresenter.init();
        else viewPresenter.startedForResult(caller, getIntent().getExtras());
    }

    private void bindWithViews() {
        toolbar = (Toolbar) findViewById(R.id.activity_address_menu_toolbar);
        // Up navigation is enabled on the toolbar so the home item reaches onOptionsItemSelected.
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // настройка работы и стиля ActionBar
        fragmentContainer = (FrameLayout) findViewById(R.id.activity_address_menu_container);
        searchView = (TextInputEditText) findViewById(R.id.activity_address_menu_searchView);
        searchRightIcon = (ImageView) findViewById(R.id.activity_address_menu_searchRightIcon);
        searchLayout = (LinearLayout) findViewById(R.id.activity_address_menu_searchLayout);
    }

    // обработка нажатий на элементы Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // получим идентификатор выбранного пункта меню
        int id = item.getItemId();
        // Only the home item acts, but true is returned for every item, so all menu selections are
        // consumed here.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.viewPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.viewPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;

        fragmentManager = null;

        addressMenuFragment = null;

    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode: while the field has focus, it clears the text and focus
        // and the screen stays open. Otherwise it reports RESULT_CANCELED and closes, and the
        // transition is overridden after super.onBackPressed so it applies to this exit.
        if (searchView.isFocused())
            clearSearchViewFocus();
        else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewPresenter.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void clearSearchViewFocus() {
        // Setting null text fires the presenter's TextWatcher with an empty query.
        searchView.setText(null);
        searchView.clearFocus();
        fragmentContainer.requestFocus();
    }

    public void hideSoftKeyboard() {
        // getCurrentFocus returns null when no view has focus, and the caught NullPointerException
        // then leaves the keyboard as it is.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        } catch (NullPointerException ignored) {

        }
    }

    public void showSoftKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Nothing is shown once the activity is finishing.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (isFinishing())
            return;

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment transactionFragment = fragmentManager.findFragmentById(R.id.activity_address_menu_container);
        // An empty container gives an empty tag, so the comparison below never gets a null. For
        // example, with the menu shown, a call with the autocomplete tag fails the match and the
        // container is replaced.
        String currentTag = (transactionFragment != null) ? transactionFragment.getTag() : "";

        // The same fragment already shown under this tag means no transaction, so the visible
        // fragment is kept as is.
        if (currentTag.contentEquals(tag) && transactionFragment == fragment)
            return;
        else {
            // commitAllowingStateLoss lets the swap run even after the state has been saved, at
            // the cost of the change being lost if the activity is restored.
            fragmentTransaction.replace(R.id.activity_address_menu_container, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Creates the fragment once, but re-points presenter.addressMenuView on every call so the
     * presenter always talks to the instance about to be shown.
     */
    private AddressMenuFragment addressMenuFragment() {
        if (addressMenuFragment == null)
            addressMenuFragment = AddressMenuFragment.newInstance(presenter.getAddressMenuViewPresenter());
        presenter.addressMenuView = addressMenuFragment;
        return addressMenuFragment;
    }

    /**
     * Same lazy creation and presenter rebinding as addressMenuFragment, for the autocomplete
     * view.
     */
    private AddressAutocompleteFragment addressAutocompleteFragment() {
        if (addressAutocompleteFragment == null)
            addressAutocompleteFragment = AddressAutocompleteFragment.newInstance(presenter.getAutocompleteViewPresenter());
        presenter.autocompleteView = addressAutocompleteFragment;
        return addressAutocompleteFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_address_menu_searchLayout:
                showKeyboard();
                break;
            case R.id.activity_address_menu_searchRightIcon:
                // While the icon shows search instead of clear, a tap on it does nothing.
                if (clearButtonEnabled)
                    viewPresenter.clearTapped();
                break;
            case R.id.activity_address_menu_toolbar:
                // Tapping the toolbar only focuses the field; the keyboard is opened only through
                // the search layout.
                searchView.requestFocus();
                break;
        }
    }

    @Override
    public void showAddressMenuFragment() {
        showFragment(addressMenuFragment(), FRAGMENT_MENU_TAG);
    }

    @Override
    public void showAutocompleteFragment() {
        showFragment(addressAutocompleteFragment(), FRAGMENT_AUTOCOMPLETE_TAG);
    }

    @Override
    public void showKeyboard() {
        showSoftKeyboard(searchView);
    }

    @Override
    public void hideKeyboard() {
        hideSoftKeyboard();
        // Moving focus to the container means the next Back closes the screen instead of clearing
        // the search.
        this.fragmentContainer.requestFocus();
    }

    @Override
    public void setSearchViewClearIcon(boolean clearButtonEnabled) {
        this.clearButtonEnabled = clearButtonEnabled;
        this.searchRightIcon.setImageResource(clearButtonEnabled ? R.drawable.ic_close : R.drawable.ic_search);
    }

    @Override
    public void searchWithString(String string) {
        this.searchView.setText(string);

        // A null string puts the cursor at 0, and otherwise at the end of the text, e.g. "Park"
        // gives 4.
        int selection = (string == null) ? 0 : string.length();
        this.searchView.setSelection(selection);
    }

    @Override
    public WeakReference<Activity> getActivity() {
        // Callers receive a weak reference, so holding it does not keep the activity alive; get()
        // returns null once it is collected.
        return weakSelf;
    }

    private final WeakReference<Activity> weakSelf = new WeakReference<>(this);
}
