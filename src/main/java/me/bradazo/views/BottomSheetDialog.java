/*
 * Shows a bottom sheet with an optional title, message and up to two buttons, configured by
 * setting the public fields before the fragment builds its dialog. setupDialog inflates the
 * layout, hooks a callback onto the sheet's behavior, binds the views and then copies the fields
 * into them, so changing the fields after that point does not reach the screen. A tap on either
 * button calls that side's listener, if one is set, with its button id and then dismisses the
 * sheet; dragging the sheet to hidden also dismisses it.
 */
package me.bradazo.views;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.bradazo.R;

public class BottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public String title, message;
    public String leftButtonTitle, rightButtonTitle;
    public Listener leftButtonListener, rightButtonListener;

    private TextView tvTitle, tvMessage;
    private Button btLeft, btRight;

    public BottomSheetDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated by the system has lost its texts and listeners, so it closes rather than show empty.
        if (savedInstanceState != null) dismiss();
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.bottom_sheet_dialog, null);
        dialog.setContentView(view);

        // After setContentView the inflated view's parent is the sheet container, whose
        // CoordinatorLayout params carry the sheet's behavior; the cast relies on that parent.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // Only a BottomSheetBehavior receives the callback; without it, dragging the sheet to
        // hidden would not dismiss the fragment through this class.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // Binding must come before initViews, which writes to the bound views.
        bindWithViews(view);
        initViews();
    }

    private void bindWithViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.bottom_sheet_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.bottom_sheet_dialog_message);
        btLeft = (Button) view.findViewById(R.id.bottom_sheet_dialog_leftButton);
        btRight = (Button) view.findViewById(R.id.bottom_sheet_dialog_rightButton);
    }

    private void initViews() {
        // An empty or null title or message is removed from the layout with GONE, while an empty
        // button title below uses INVISIBLE so that button keeps its space in the layout.
        if (title != null && title.length() > 0) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (message != null && message.length() > 0) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        if (leftButtonTitle != null && leftButtonTitle.length() > 0) {
            btLeft.setText(leftButtonTitle);
            btLeft.setVisibility(View.VISIBLE);
        } else {
            btLeft.setVisibility(View.INVISIBLE);
        }

        if (rightButtonTitle != null && rightButtonTitle.length() > 0) {
            btRight.setText(rightButtonTitle);
            btRight.setVisibility(View.VISIBLE);
        } else {
            btRight.setVisibility(View.INVISIBLE);
        }

        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_sheet_dialog_leftButton:
                if (leftButtonListener != null) {
                    leftButtonListener.onButtonClick(Listener.BUTTON_LEFT);
                }
                break;
            case R.id.bottom_sheet_dialog_rightButton:
                if (rightButtonListener != null) {
                    rightButtonListener.onButtonClick(Listener.BUTTON_RIGHT);
                }
                break;
        }
        dismiss();
    }

    /**
     * Receives BUTTON_LEFT (1) or BUTTON_RIGHT (2), so one listener can serve both buttons and
     * tell them apart.
     */
    public interface Listener {
        int BUTTON_LEFT = 1;
        int BUTTON_RIGHT = 2;

        void onButtonClick(int buttonId);
    }

    /**
     * Dismisses the fragment when the sheet is dragged to hidden; an exception from dismiss is
     * logged rather than thrown, and slide offsets are ignored.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
