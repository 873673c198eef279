package me.bradazo.gui.activity;

import android.os.Bundle;

import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.gui.transfer.TransferFragment;

/**
 * Hosts TransferFragment, the intercity transfer prices. Nothing in the app opens it; Android
 * starts it by its Intent.
 */
public class TransferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addFragment(new TransferFragment());
        enableBackButton();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.activity_transfer_title;
    }
}
