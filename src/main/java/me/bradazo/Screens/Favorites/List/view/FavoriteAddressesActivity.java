/*
 * Runs the favorite-addresses list screen. It binds the toolbar, recycler view and add button,
 * then passes resume, activity results and add taps to the view presenter that the presenter
 * supplies. The presenter drives the screen back through the view interface: it sets the list
 * adapter and shows or dismisses one reusable edit bottom sheet. The presenter is created at the
 * end of onCreate, after the views are bound, and is released in onDestroy.
 */
package me.bradazo.Screens.Favorites.List.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Favorites.List.presenter.FavoriteAddressesPresenter;
import me.bradazo.Screens.Favorites.List.presenter.FavoriteAddressesViewPresenter;
import me.bradazo.views.RecyclerBottomSheet;

public class FavoriteAddressesActivity extends BaseActivity implements FavoriteAddressesView, View.OnClickListener {

    private FavoriteAddressesPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * One sheet instance lives as long as the activity and is reused each time editing is shown,
     * so the header and color settings made in onCreate carry over to every showing.
     */
    private final RecyclerBottomSheet editSheet = new RecyclerBottomSheet();

    private FavoriteAddressesViewPresenter viewPresenter;
    private FloatingActionButton fabAdd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_addresses);

        // bindWithViews installs the toolbar as the support action bar, which the next call relies
        // on, and fills the recyclerView and fabAdd fields used below.
        bindWithViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        editSheet.isHeaderVisible = false;
        editSheet.closeButtonColor = ContextCompat.getColor(this, R.color.colorAccentFix);

        fabAdd.setOnClickListener(this);

        // The activity passes itself both as the context and as the view the presenter drives.
        presenter = new FavoriteAddressesPresenter(this, this);
        viewPresenter = presenter.getFavoriteAddressesViewPresenter();
        // The presenter must exist before it can receive dismiss callbacks
        editSheet.dismissListener = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPresenter.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing screen slides out to the right instead of
        // using the default transition.
        overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both references are dropped so the activity no longer holds the presenter, and
        // presenter.destroy runs before its reference is cleared.
        viewPresenter = null;

        presenter.destroy();
        presenter = null;
    }

    private void bindWithViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_favorite_addresses_toolbar));
        recyclerView = (RecyclerView) findViewById(R.id.activity_favorite_addresses_recyclerView);
        fabAdd = (FloatingActionButton) findViewById(R.id.activity_favorite_addresses_fabAdd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate goes through onBackPressed to get the same
            // slide-out transition, and the event still falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_favorite_addresses_fabAdd:
                viewPresenter.addTapped();
                break;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public WeakReference<Activity> getActivity() {
        // A new weak reference is returned on every call, so callers can reach the activity
        // without keeping it alive.
        return new WeakReference<>(this);
    }

    @Override
    public void showEditBottomSheet(SmartAdapter adapter) {
        editSheet.adapter = adapter;
        // The sheet is shown only if it is not already added, so a repeated call just swaps the
        // adapter and does not add the fragment twice.
        if (!editSheet.isAdded()) {
            editSheet.show(getSupportFragmentManager(), editSheet.getTag());
        }
    }

    @Override
    public void hideEditSheet() {
        editSheet.dismiss();
    }

}
