/*
 * Entry screen that shows LaunchFragment without a toolbar, in a window allowed to extend past the
 * screen edges. If the application reports the main screen as already started, it finishes at
 * once. Otherwise it deletes a cached ZoomTables.data file once per install and lifts the error
 * line above the navigation bar. It then passes the remembered class name and any push flag to the
 * fragment as arguments and clears the name.
 */
package me.bradazo.gui.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;

import me.bradazo.MyApplication;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.launch.LaunchFragment;
import me.bradazo.tools.Utility;

public class LaunchActivity extends BaseActivity {

    /**
     * Static, so a name outlives this instance. An intent without the extra reuses the last name,
     * and the early finish leaves it set for the next launch.
     */
    private static String className = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getStringExtra("lauch_class_name") != null) {
            className = getIntent().getStringExtra("lauch_class_name");
        }

        if (MyApplication.getInstance() != null && MyApplication.getInstance().isMainScreenStarted()) {
            finish();
            return;
        }

        fixGoogleMapBug();

        // Let the window extend beyond the screen edges
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Resources resources = getResources();
        if (Utility.hasNavigationBar(resources)) {
            // Copies the current params and adds a bottom margin equal to the navigation bar's
            // height, so the error line sits above the bar the window now draws under.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(binding.errorLine.getLayoutParams());
            lp.setMargins(0, 0, 0, Utility.navigationBarHeight(resources));
            lp.gravity = Gravity.BOTTOM;
            binding.errorLine.setLayoutParams(lp);
        }

        binding.toolbar.setVisibility(View.GONE);

        LaunchFragment launchFragment = new LaunchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lauch_class_name", className);

        if (getIntent().hasExtra("push")) {
            bundle.putBoolean("push", true);
        }

        launchFragment.setArguments(bundle);

        addFragment(launchFragment);

        // Cleared only after being copied into the bundle, so a later launch without the extra
        // passes null.
        className = null;

    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    private void fixGoogleMapBug () {
        SharedPreferences sharedPreferences = getSharedPreferences("google_bug", MODE_PRIVATE);
        // The "fixed" key makes the deletion run once. The result of delete() is ignored, so a
        // missing file is still marked fixed.
        if (sharedPreferences.contains("fixed"))
            return;

        File file = new File(getFilesDir(), "ZoomTables.data");
        file.delete();

        sharedPreferences.edit().putBoolean("fixed", true).apply();
    }
}
