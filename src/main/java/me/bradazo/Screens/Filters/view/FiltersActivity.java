/*
 * Screen that lists filters in a vertical RecyclerView under a toolbar with an up arrow. onCreate
 * builds a FiltersPresenter, passes this activity to it both through the constructor and through
 * its filtersView field, then obtains the view presenter and calls init. The list adapter arrives
 * through setAdapter. onDestroy releases the view presenter. Back and the toolbar up arrow both
 * close the screen with RESULT_OK and a slide-out animation.
 */
package me.bradazo.Screens.Filters.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.Screens.Filters.presenter.FiltersPresenter;
import me.bradazo.Screens.Filters.presenter.FiltersViewPresenter;

public class FiltersActivity extends BaseActivity implements FiltersView{
	private RecyclerView recyclerView;

	private FiltersPresenter presenter;
	private FiltersViewPresenter viewPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filters);

		bindWithViews();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Rows do not change the RecyclerView's own size, so layout can skip re-measuring it.
		recyclerView.setHasFixedSize(true);

		// The views must be bound first, because setAdapter can be called during init and it needs
		// recyclerView.
		this.presenter = new FiltersPresenter(this);
		this.presenter.filtersView = this;
		this.viewPresenter = presenter.viewPresenter();
		viewPresenter.init();
	}

	@Override
	protected void onDestroy() {
		// destroy runs before the references are cleared, because clearing them first would leave
		// nothing to release.
		this.viewPresenter.destroy();
		this.viewPresenter = null;
		this.presenter = null;
		super.onDestroy();
	}

	private void bindWithViews(){
		setSupportActionBar((Toolbar) findViewById(R.id.activity_filters_toolbar));
		recyclerView = (RecyclerView) findViewById(R.id.activity_filters_recycler);
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is always set, so the caller cannot tell a back press from any other exit.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The up arrow reuses the back-press path, so both exits share the same result and
		// animation.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		this.recyclerView.setAdapter(adapter);
	}
}
