/*
 * Screen for naming a favorite address and choosing a tag shape, which shows what its presenter
 * tells it and passes every user action on to that presenter. onCreate binds the widgets and
 * stores each tag button's FavoriteAddress.Tag on the button. It then creates the presenter with
 * this activity as both context and view, and gives the view presenter the intent extras. Text
 * edits, tag taps, the Add button and the keyboard Done action all go to viewPresenter.
 * viewPresenter answers through the NewFavoriteAddressView methods, which set the name, highlight
 * a tag, hide the home and work tags, or shake an input.
 */
package me.bradazo.Screens.Favorites.New.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import me.bradazo.BaseActivity;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.R;
import me.bradazo.Screens.Favorites.New.presenter.NewFavoriteAddressPresenter;
import me.bradazo.Screens.Favorites.New.presenter.NewFavoriteAddressViewPresenter;

public class NewFavoriteAddressActivity extends BaseActivity implements NewFavoriteAddressView, View.OnClickListener, TextWatcher {

    /**
     * Keys for intent extras; this class reads none of them itself and passes the whole extras
     * bundle to the view presenter.
     */
    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_HOMEWORK_TAGS_VISIBLE = "home_work_tags_visible";

    @Nullable private TextInputEditText inputName;
    /**
     * Each button carries its FavoriteAddress.Tag as its view tag, and onClick and
     * highlightTagButton read it back from there.
     */
    @Nullable private ImageButton ibTagRhomb, ibTagTriangle, ibTagTetris, ibTagHeart, ibTagCup, ibTagHome, ibTagWork;
    @Nullable private Button btnAdd;
    @Nullable private RelativeLayout rlTagsHolder;

    @Nullable private NewFavoriteAddressPresenter presenter;
    @Nullable private NewFavoriteAddressViewPresenter viewPresenter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_favorite_address);
        // Has to run after setContentView, because it looks views up in the inflated layout, and
        // before getSupportActionBar, because it installs the toolbar as the action bar.
        bindWithViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The click handler reports these enum values, so a button is identified by its tag value
        // rather than by its id.
        ibTagRhomb.setTag(FavoriteAddress.Tag.RHOMB);
        ibTagTriangle.setTag(FavoriteAddress.Tag.TRIANGLE);
        ibTagTetris.setTag(FavoriteAddress.Tag.TETRIS);
        ibTagHeart.setTag(FavoriteAddress.Tag.HEART);
        ibTagCup.setTag(FavoriteAddress.Tag.CUP);
        ibTagHome.setTag(FavoriteAddress.Tag.HOME);
        ibTagWork.setTag(FavoriteAddress.Tag.WORK);

        ibTagRhomb.setOnClickListener(this);
        ibTagTriangle.setOnClickListener(this);
        ibTagTetris.setOnClickListener(this);
        ibTagHeart.setOnClickListener(this);
        ibTagCup.setOnClickListener(this);
        ibTagHome.setOnClickListener(this);
        ibTagWork.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // The presenter receives this activity twice, once as the context and once as the view it
        // drives.
        presenter = new NewFavoriteAddressPresenter(this, this);
        viewPresenter = presenter.getNewFavoriteAddressViewPresenter();
        viewPresenter.onCreate(getIntent().getExtras());

        // Done on the soft keyboard does the same as the Add button; returning true consumes the
        // action, and false leaves other IME actions to the default handling.
        inputName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewPresenter.addTapped();
                return true;
            }
            return false;
        });
        inputName.addTextChangedListener(this);
    }

    private void bindWithViews() {

        setSupportActionBar((Toolbar) findViewById(R.id.activity_new_favorite_address_toolbar));
        inputName = (TextInputEditText) findViewById(R.id.activity_new_favorite_address_nameField);
        rlTagsHolder = (RelativeLayout) findViewById(R.id.activity_new_favorite_address_tagsHolder);
        ibTagRhomb = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagRhomb);
        ibTagTriangle = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagTriangle);
        ibTagTetris = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagTetris);
        ibTagHeart = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagHeart);
        ibTagCup = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagCup);
        ibTagHome = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagHome);
        ibTagWork = (ImageButton) findViewById(R.id.activity_new_favorite_address_tagWork);
        btnAdd = (Button) findViewById(R.id.activity_new_favorite_address_btnSave);
    }

    @Override protected void onDestroy() {
        // The presenter is destroyed before its references are dropped and before the superclass
        // tears down the activity.
        presenter.destroy();
        presenter = null;
        viewPresenter = null;
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so this screen slides out to
        // the right while the screen below appears without animation.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like Back, including the slide-out, but the return value
        // still comes from the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void afterTextChanged(Editable s) {
        // Sends the full current text after every edit, not just the changed range.
        viewPresenter.nameChanged(s.toString());
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_new_favorite_address_tagRhomb:
            case R.id.activity_new_favorite_address_tagTriangle:
            case R.id.activity_new_favorite_address_tagTetris:
            case R.id.activity_new_favorite_address_tagHeart:
            case R.id.activity_new_favorite_address_tagCup:
            case R.id.activity_new_favorite_address_tagHome:
            case R.id.activity_new_favorite_address_tagWork:
                Object tag = v.getTag();
                // If a button's view tag is not a FavoriteAddress.Tag, the presenter receives
                // Tag.NONE instead of the cast failing.
                viewPresenter.tagSelected(tag instanceof FavoriteAddress.Tag ? (FavoriteAddress.Tag) tag : FavoriteAddress.Tag.NONE);
                break;

            case R.id.activity_new_favorite_address_btnSave:
                viewPresenter.addTapped();
                break;
        }
    }

    @Override public void setHomeWorkTagsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden buttons take up no space in the tags holder.
        int visibility = visible ? View.VISIBLE : View.GONE;
        ibTagHome.setVisibility(visibility);
        ibTagWork.setVisibility(visibility);
    }

    @Override public void highlightTagButton(FavoriteAddress.Tag tag) {
        for (ImageButton imageButton : new ImageButton[] {
                ibTagRhomb,
                ibTagTriangle,
                ibTagTetris,
                ibTagHeart,
                ibTagCup,
                ibTagHome,
                ibTagWork}) {
            // Reference comparison is enough because the tags are enum constants. Only the
            // matching button gets the selected background and every other button is reset, so
            // passing NONE clears all highlights.
            if (imageButton.getTag() == tag) {
                imageButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.tag_bkg_selected));
            }
            else {
                imageButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.tag_bkg));
            }
        }
    }

    @Override public void setName(String name) {
        // The watcher is detached during this setText, so the presenter is not told about a name
        // it set itself.
        inputName.removeTextChangedListener(this);
        inputName.setText(name);
        inputName.addTextChangedListener(this);
    }

    @Override public String getName() {
        return inputName.getText().toString();
    }

    @Override public void shakeField() {
        shakeView(inputName);
    }

    @Override public void shakeTags() {
        shakeView(rlTagsHolder);
    }

    @Override public WeakReference<Activity> getActivity() {
        // Each call returns a new weak reference, so whoever holds it does not keep the activity
        // alive.
        return new WeakReference<>(this);
    }

    private void shakeView(View view) {
        // Moves the view 10 px to the right over 50 ms. With REVERSE mode and 3 repeats it makes
        // four legs (right, back, right, back), ending where it started after about 200 ms.
        TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
        anim.setDuration(50);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(3);
        view.startAnimation(anim);
    }
}
