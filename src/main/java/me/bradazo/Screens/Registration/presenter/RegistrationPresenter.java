/*
 * Drives the registration flow across the phone, code and name screens, acting as presenter for
 * each screen and as callback for the model and the payment manager. View events call into
 * RegistrationModel, and its replies come back through the RegistrationModelPresenter methods,
 * which pick the next step through setState. A verified code leads to the name check. An existing
 * or newly sent name, or a skip, starts the pay-card fetch, and its completion either returns
 * RESULT_OK to the caller or opens MainActivity.
 */
package me.bradazo.Screens.Registration.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;

import me.bradazo.Models.PaymentMethod;
import me.bradazo.R;
import me.bradazo.gui.activity.MainActivity;
import me.bradazo.Screens.Registration.model.RegistrationModel;
import me.bradazo.Screens.Registration.model.RegistrationModel.State;
import me.bradazo.Screens.Registration.view.protocol.CodeInputView;
import me.bradazo.Screens.Registration.view.protocol.NameInputView;
import me.bradazo.Screens.Registration.view.protocol.PhoneInputView;
import me.bradazo.Screens.Registration.view.protocol.RegistrationView;
import me.bradazo.tools.PaymentMethodManager;

public class RegistrationPresenter implements
        RegistrationViewPresenter, PhoneInputViewPresenter, CodeInputViewPresenter,
        NameInputViewPresenter, RegistrationModelPresenter, PaymentMethodManager.Callback
{

    /**
     * Views are public and may be null; each use in this class checks for null before calling.
     */
    @Nullable
    public RegistrationView registrationView;
    @Nullable
    public PhoneInputView phoneInputView;
    @Nullable
    public CodeInputView codeInputView;
    @Nullable
    public NameInputView nameInputView;

    @NonNull
    private RegistrationModel model;
    private Context context;

    /**
     * Chooses how the flow ends: returning a result to the caller, or opening MainActivity.
     */
    private boolean startedForResult;

    public RegistrationPresenter(Context context) {
        this.context = context;
        model = new RegistrationModel(context, this);
    }

    public void destroy() {
        model.destroy();
        model = null;
    }

/* Lifecycle handlers */

    @Override
    public void init(boolean isStartedForResult, @Nullable Bundle intentExtras) {
        startedForResult = isStartedForResult;

        // The default step 1 starts at PHONE; only a start_for extra of 2 jumps straight to NAME,
        // and any other value starts at PHONE.
        int startStep = 1;

        if (intentExtras != null) {
            startStep = intentExtras.getInt("start_for", 1);
        }

        setState(startStep == 2 ? State.NAME : State.PHONE);
    }

    @Override
    public void backPressed() {
        // Back walks CODE to PHONE; on PHONE it cancels and returns to the caller.
        switch (model.currentState) {
            case CODE:
                setState(State.PHONE);
                break;
            case PHONE:
                showCallingActivity(Activity.RESULT_CANCELED);
                break;
            case NAME:
                // disabled
                break;
        }
    }

    @Override
    public void skipTapped() {
        // Skip only acts on the name step, the one step where the skip button is shown.
        if (model.currentState == State.NAME) {
            completeRegistration();
        }
    }

/* Phone handlers */

    @Override
    public void phoneEntered(String phone) {
        // Moves to the code screen right after sending, without waiting for the SMS reply; a
        // failed send surfaces later through unknownError.
        model.sendCode(phone);
        setState(State.CODE);
    }

/* Code handler */

    @Override
    public void codeInputViewConnected() {
        if (codeInputView != null) {
            // Shows the number the code was sent to, taken from the model.
            codeInputView.showHelpWithPhone(model.phone);
        }
    }

    @Override
    public void resendCodeTapped() {
        // Resends to the number stored by the previous sendCode.
        model.sendCode(model.phone);
    }

    @Override
    public void codeEntered(String code) {
        model.verifyCode(code);
    }

/* Name handler */

    @Override
    public void nameEntered(String name) {
        // Whitespace is trimmed, and null or blank names are ignored, so nothing is sent for "  ".
        if (name != null) {
            name = name.trim();
            if (name.length() > 0) {
                model.sendName(name);
            }
        }
    }

/* Model handlers */

    @Override
    public void codeVerified(boolean correct) {
        if (correct) {
            // On success the phone becomes the analytics user id, the push token is registered,
            // and the name check decides between finishing and the name step.
            Amplitude.getInstance().setUserId(model.phone);
            model.registerDevice();
            model.checkIfNameExists();
        } else {
            if (codeInputView != null) {
                codeInputView.showCodeInvalid();
            }
        }
    }

    @Override
    public void nameChecked(boolean exists) {
        // An existing name finishes registration; otherwise the name screen is shown with skip
        // enabled.
        if (exists) {
            completeRegistration();
        } else {
            setState(State.NAME);
        }
    }

    @Override
    public void nameSent() {
        completeRegistration();
    }

    @Override
    public void unknownError() {
        if (registrationView != null) {
            registrationView.showSomethinkWrong();
        }
    }

/* PaymentMethodManager callback */

    @Override
    public void bindPayCardSelected() {
        // not supported
    }

    /**
     * Runs whether or not the fetch succeeded, because success is not consulted.
     */
    @Override
    public void onPayCardFetchComplete(boolean success) {
        if (startedForResult) {
            showCallingActivity(Activity.RESULT_OK);
        } else {
            showMainActivity();
        }
    }

    @Override
    public void onPayCardUnbindComplete(boolean success) {
    }

    @Override
    public void paymentMethodChanged(PaymentMethod method) {
        // do not contain any logical code
    }

    @Override
    public void userIsNotAuthorized() {
        // do not contain any logical code
    }

/* private */

    private void setState(State state) {
        // Without a registration view nothing changes, not even currentState.
        if (registrationView != null) {
            // Compared before currentState is overwritten, so PHONE to CODE gives 1 and CODE back
            // to PHONE gives -1.
            int compareResult = state.compare(model.currentState);
            boolean backButtonVisible = true;
            boolean skipButtonVisible = false;

            switch (state) {
                case PHONE:
                    registrationView.showPhoneInputFragment(compareResult);
                    break;
                case CODE:
                    registrationView.showCodeInputFragment(compareResult);
                    break;
                case NAME:
                    registrationView.showNameInputFragment(compareResult);
                    // The name step hides back, matching backPressed doing nothing there, and
                    // offers skip instead.
                    backButtonVisible = false;
                    skipButtonVisible = true;
                    break;
            }

            registrationView.setBackButtonVisible(backButtonVisible);
            registrationView.setSkipButtonVisible(skipButtonVisible);

            // Updated last so that the comparison above used the previous step.
            model.currentState = state;
        }
    }

    private void completeRegistration() {
        // A new manager is made for each completion; readSettings runs before fetchPayCard, and
        // onPayCardFetchComplete then ends the flow.
        PaymentMethodManager manager = new PaymentMethodManager(context, this);
        manager.readSettings();
        manager.fetchPayCard();
    }

    private void showMainActivity() {
        if (registrationView != null) {
            Activity activity = registrationView.getActivity();

            if (activity != null) {
                Intent intent = new Intent(activity, MainActivity.class);

                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(
                                activity, R.anim.enter_slide_from_right, R.anim.exit_slide_to_left
                        );

                activity.startActivity(intent, options.toBundle());
                // Finishing removes registration from the back stack once MainActivity starts.
                activity.finish();
            }
        }
    }

    private void showCallingActivity(int result) {
        Activity activity =
                registrationView == null ? null : registrationView.getActivity();

        if (activity != null) {
            activity.setResult(result);
            activity.finish();
            // overridePendingTransition follows finish so that the exit animation applies to this
            // close.
            activity
                    .overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }

/* Accessors */

    public RegistrationViewPresenter getMainViewPresenter() {
        // Every accessor returns this same object, typed as the interface each screen needs.
        return this;
    }
    public PhoneInputViewPresenter getPhoneInputViewPresenter() {
        return this;
    }
    public CodeInputViewPresenter getCodeInputViewPresenter() {
        return this;
    }
    public NameInputViewPresenter getNameInputViewPresenter() {
        return this;
    }
}
