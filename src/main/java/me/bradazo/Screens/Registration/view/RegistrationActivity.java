/*
 * Hosts the registration steps, phone, code and name, as fragments swapped in one container, with
 * a toolbar whose back and skip items the presenter controls. onCreate builds
 * RegistrationPresenter, registers this activity as its registration view, and lets init pick the
 * first step from whether a caller waits for a result and from the intent extras. The presenter
 * then calls the show methods; each lazy getter creates its fragment once with the matching
 * sub-presenter and reassigns it as the presenter's view before the transaction. The system back
 * key and toolbar items are forwarded to registrationPresenter.
 */
package me.bradazo.Screens.Registration.view;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Registration.presenter.RegistrationPresenter;
import me.bradazo.Screens.Registration.presenter.RegistrationViewPresenter;
import me.bradazo.Screens.Registration.view.protocol.RegistrationView;

public class RegistrationActivity extends BaseActivity implements RegistrationView {
    /**
     * Extra key and its two values for starters of this activity; here the extras are only handed
     * on to presenter.init.
     */
    public static final String EXTRA_START_FOR = "start_for";
    public static final int START_FOR_REGISTRATION = 1;
    public static final int START_FOR_CHANGE_NAME  = 2;

    private RegistrationPresenter presenter;
    private RegistrationViewPresenter registrationPresenter;

    private TextView tvTitle;
    private CoordinatorLayout coordinatorLayout;

    private PhoneInputFragment phoneInputFragment;
    private CodeInputFragment codeInputFragment;
    private NameInputFragment nameInputFragment;
    private FragmentManager fragmentManager;

    /**
     * Read by onPrepareOptionsMenu; setSkipButtonVisible changes it and invalidates the menu so
     * the skip item is re-evaluated.
     */
    private boolean skipEnabled = false;

//    -------------------------------------------
// Initialize
//    -------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps get their presenter only from newInstance, so none is restored: the new
        // presenter starts the steps anew.
        super.onCreate(null);
        setContentView(R.layout.activity_registration);

        bindWithViews();

        tvTitle.setText(R.string.activity_registration_title);

        presenter = new RegistrationPresenter(this);
        // The view is assigned before init so that init can already call back into this activity.
        presenter.registrationView = this;
        registrationPresenter = presenter.getMainViewPresenter();
        // getCallingActivity is non-null only when this activity was started for a result.
        presenter.init(getCallingActivity() != null, getIntent().getExtras());
    }

//    -------------------------------------------
// Bind with views
//    -------------------------------------------

    private void bindWithViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_registration_toolbar));
        tvTitle = (TextView) findViewById(R.id.activity_registration_title);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_registration_coordinator);
    }

//    -------------------------------------------
// Destroy activity
//    -------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the framework's own teardown and then dropped.
        presenter.destroy();
        presenter = null;
    }

//    -------------------------------------------
// Menu / Back button
//    -------------------------------------------

    @Override
    public void onBackPressed() {
        // super is not called, so only the presenter decides whether to change step or leave.
        registrationPresenter.backPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_registration, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.activity_registration_menu_skip)
                .setVisible(skipEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled by setBackButtonVisible.
            case android.R.id.home: registrationPresenter.backPressed(); break;
            case R.id.activity_registration_menu_skip: registrationPresenter.skipTapped(); break;
        }
        // The superclass still receives every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

//    -------------------------------------------
// Show fragments
//    -------------------------------------------

    private void showFragment(Fragment fragment, int direction) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A positive direction slides forward from the right, a negative one back from the left,
        // and zero uses no custom animation.
        if (direction > 0) {
            transaction.setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_to_left);
        } else if (direction < 0) {
            transaction.setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_to_right);
        }
        // Fragments are replaced without a back stack entry, so going back always goes through the
        // presenter.
        transaction.replace(R.id.activity_registration_fragmentContainer, fragment).commit();
    }

//    -------------------------------------------
// Show fragments
//    -------------------------------------------

    private PhoneInputFragment phoneInputFragment() {
        // The fragment is reused on later showings; the presenter's view field is reassigned each
        // time the step is shown.
        if (phoneInputFragment == null) phoneInputFragment = PhoneInputFragment.newInstance(presenter.getPhoneInputViewPresenter());
        presenter.phoneInputView = phoneInputFragment;
        return phoneInputFragment;
    }

    private CodeInputFragment codeInputFragment() {
        if (codeInputFragment == null) codeInputFragment = CodeInputFragment.newInstance(presenter.getCodeInputViewPresenter());
        presenter.codeInputView = codeInputFragment;
        return codeInputFragment;
    }

    private NameInputFragment nameInputFragment() {
        if (nameInputFragment == null) nameInputFragment = NameInputFragment.newInstance(presenter.getNameInputViewPresenter());
        presenter.nameInputView = nameInputFragment;
        return nameInputFragment;
    }

//    -------------------------------------------
// Showing
//    -------------------------------------------

    @Override
    public void showPhoneInputFragment(int direction) {
        showFragment(phoneInputFragment(), direction);
    }

    @Override
    public void showCodeInputFragment(int direction) {
        showFragment(codeInputFragment(), direction);
    }

    @Override
    public void showNameInputFragment(int direction) {
        showFragment(nameInputFragment(), direction);
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is skipped when no action bar is set.
        if (actionBar!= null) actionBar.setDisplayHomeAsUpEnabled(visible);
    }

    @Override
    public void setSkipButtonVisible(boolean visible) {
        skipEnabled = visible;
        invalidateOptionsMenu();
    }

    @Override
    public void showSomethinkWrong() {
        Snackbar.make(coordinatorLayout, R.string.somethink_wrong, Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
