/*
 * Shows a web page. The URL extra is passed to WebViewFragment as an argument, while the title
 * extra is kept in a field and applied to the toolbar on resume.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.web.WebViewFragment;

public class WebViewActivity extends BaseActivity {

    /**
     * Keys callers use for the intent extras; WEB_URL_STRING is also the argument key given to the
     * fragment.
     */
    public static final String WEB_TITLE_STRING = "web_title_string";
    public static final String WEB_URL_STRING = "web_url_string";

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra(WEB_TITLE_STRING);
        String url = getIntent().getStringExtra(WEB_URL_STRING);

        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL_STRING, url);
        webViewFragment.setArguments(bundle);

        addFragment(webViewFragment);
        enableBackButton();

    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume from the value saved in onCreate, instead of coming from
        // getActionBarTitle, which returns 0.
        binding.toolbar.setTitle(title);
    }

}
