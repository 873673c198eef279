/*
 * Screen for switching the backend base URL. It shows the stored URL in a text field, two buttons
 * fill in fixed addresses, and Apply stores whatever the field holds. Applying clears the session
 * through AppSettings.logout, then relaunches the app's launcher activity in a fresh task, so the
 * app starts again with the new URL and no old login. Back, whether from the toolbar's up arrow or
 * the device key, closes the screen with a slide-out animation.
 */
package me.bradazo.Screens.ServerSettings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import me.bradazo.BaseActivity;
import me.bradazo.R;
import me.bradazo.tools.AppSettings;

public class ServerSettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_server_settings);

		Toolbar toolbar = findViewById(R.id.activity_server_settings_toolbar);
		setSupportActionBar(toolbar);
		// The up arrow's clicks arrive as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextInputEditText urlField = findViewById(R.id.activity_server_settings_field);
		Button toTestButton = findViewById(R.id.activity_server_settings_test);
		Button toProdButton = findViewById(R.id.activity_server_settings_prod);
		Button applyButton = findViewById(R.id.activity_server_settings_apply);

		SharedPreferences settings = AppSettings.preferences(this);

		//--------------------

		urlField.setText(AppSettings.baseURL(settings));

		// Only fills the field; nothing is stored until Apply is pressed.
		toTestButton.setOnClickListener(view -> urlField.setText("http://php.staging.backend.example"));

		toProdButton.setOnClickListener(view -> urlField.setText("https://api.backend.example"));

		// Saving a new server logs the user out and restarts the app
		applyButton.setOnClickListener(view -> {
			// An empty field is ignored, so the stored URL can't be blanked; the text is not
			// otherwise checked.
			if (urlField.length() > 0) {
				AppSettings.logout(ServerSettingsActivity.this);
				SharedPreferences.Editor editor = AppSettings.editor(ServerSettingsActivity.this);
				// commit() writes synchronously, so the new URL is persisted before the task is
				// restarted below.
				AppSettings.saveBaseURL(editor, urlField.getText().toString()).commit();
				// makeRestartActivityTask builds an intent for the launcher activity with flags
				// that clear the current task, so this screen and everything under it are dropped.
				Intent mainIntent = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
				startActivity(mainIntent);
			}
		});
	}

	//--------------------

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow takes the same path as the back key, so both get the exit animation.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed() has finished the activity, so the slide-out replaces
		// the default transition.
		overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_left);
	}
}
