package unnamed;

import android.view.View;

/**
 * The listener of the cabinet's watermark label; a tap there does nothing.
 */
public class CreditsClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
