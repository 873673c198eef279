/*
 * Hosts the authorization screen: onCreate lets BaseActivity set up first, then adds a new
 * AuthorizeFragment and shows the back button, with the authorization string as the title.
 */
package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.authorize.authorize.AuthorizeFragment;

public class  AuthorizeActivity extends BaseActivity {

    @Override
    public int getActionBarTitle() {
        return R.string.authorization;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new AuthorizeFragment());
        enableBackButton();
    }
}
