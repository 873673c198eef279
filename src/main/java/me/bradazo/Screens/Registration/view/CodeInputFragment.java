/*
 * Collects a four-character confirmation code and passes it to the presenter, and shows a help
 * text with the masked phone number and an error when the presenter rejects the code. The
 * presenter arrives only through newInstance. onCreateView binds the views, registers this
 * fragment as the text watcher and click listener, and only then reports the view as connected.
 * The field sentCode is shared by the keyboard Next handler, afterTextChanged and showCodeInvalid
 * to decide when the same code may be sent again.
 */
package me.bradazo.Screens.Registration.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import me.bradazo.R;
import me.bradazo.Screens.Registration.presenter.CodeInputViewPresenter;
import me.bradazo.Screens.Registration.view.protocol.CodeInputView;

import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;

public class CodeInputFragment extends Fragment implements CodeInputView, TextWatcher, View.OnClickListener {

    public static CodeInputFragment newInstance(CodeInputViewPresenter presenter) {
        CodeInputFragment fragment = new CodeInputFragment();
        fragment.presenter = presenter;
        return fragment;
    }
    /**
     * Mask built from the library's Russian phone slots; showHelpWithPhone fills it with the phone
     * and prints its formatted string under the help text.
     */
    private final Mask phoneMask = new MaskImpl(PredefinedSlots.RUS_PHONE_NUMBER, true);

    private TextView tvHelp;
    private TextInputLayout tiLayout;
    private TextInputEditText etField;
    private Button btResend;

    private CodeInputViewPresenter presenter;

    /**
     * Last code passed to presenter.codeEntered; null before any send and after showCodeInvalid.
     */
    private String sentCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_code_input, container, false);

        bindWithViews(result);

        etField.addTextChangedListener(this);
        btResend.setOnClickListener(this);
        // Next sends only a 4-character code that differs from sentCode, and consumes the action
        // even when nothing is sent; any other editor action returns false so the default handling
        // runs.
        etField.setOnEditorActionListener((textView, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_NEXT) {
                String text = etField.getText().toString();
                if (text.length() == 4 && !text.equals(sentCode)) {
                    sentCode = text;
                    presenter.codeEntered(text);
                }
                return true;
            }
            return false;
        });

        // Called last, after the views are bound and listeners set, so presenter calls made from
        // it can already reach tvHelp and etField.
        presenter.codeInputViewConnected();

        return result;
    }

//    -------------------------------------------
// Bind with views
//    -------------------------------------------

    private void bindWithViews(View view) {
        tvHelp = (TextView) view.findViewById(R.id.fragment_code_input_help);
        tiLayout = (TextInputLayout) view.findViewById(R.id.fragment_code_input_layout);
        etField = (TextInputEditText) view.findViewById(R.id.fragment_code_input_field);
        btResend = (Button) view.findViewById(R.id.fragment_code_input_resendButton);
    }

//    -------------------------------------------
// Code input view protocol impl
//    -------------------------------------------

    @Override
    public void showHelpWithPhone(String phone) {
        // The phone string is placed at the front of the mask, which then supplies the formatted
        // number for the second line.
        phoneMask.insertFront(phone);
        tvHelp.setText(String.format("%s\n%s", getString(R.string.registration_code_help), phoneMask.toString()));
    }

    @Override
    public void showCodeInvalid() {
        // Clearing sentCode lets keyboard Next submit the same rejected code again.
        sentCode = null;
        etField.setError(getString(R.string.registration_wrong_code));
    }

//    -------------------------------------------
// Edit text change listener
//    -------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any edit clears the error shown on the input layout before the text changes.
        tiLayout.setError(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = etField.getText().toString();
        // Sends on every change that leaves exactly 4 characters. A code already sent is not sent
        // again by Next until the presenter reports it invalid or the code is typed again.
        if (text.length() == 4) {
            sentCode = text;
            presenter.codeEntered(text);
        }
    }

//    -------------------------------------------
// On click listener
//    -------------------------------------------

    @Override
    public void onClick(View v) {
        // Resending is left entirely to the presenter; the field and sentCode are not touched
        // here.
        presenter.resendCodeTapped();
    }
}
