/*
 * Collects a Russian mobile number. The field is prefilled with "+7", and afterTextChanged
 * rewrites each edit into the +7 (XXX) XXX-XX-XX form, showing the Next button only once ten
 * digits follow the prefix. onClick, reached by the button or the keyboard Next action, strips
 * everything but digits and passes the result to the presenter only when it is 11 digits long.
 */
package me.bradazo.Screens.Registration.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import me.bradazo.R;
import me.bradazo.Screens.Registration.presenter.PhoneInputViewPresenter;
import me.bradazo.Screens.Registration.view.protocol.PhoneInputView;

public class PhoneInputFragment extends Fragment implements PhoneInputView, View.OnClickListener, TextWatcher {

    public static PhoneInputFragment newInstance(PhoneInputViewPresenter presenter) {
        PhoneInputFragment fragment = new PhoneInputFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    private PhoneInputViewPresenter presenter;

    private TextInputEditText etField;
    private Button nextButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_phone_input, container, false);

        bindWithViews(result);

        // The prefix is set before the watcher is added at the next lines, so it is not
        // reformatted; the cursor goes right after it.
        etField.setText("+7");
        etField.setSelection(2);
        etField.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        etField.setOnEditorActionListener((textView, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_NEXT) {
                onClick(nextButton);
                return true;
            }
            return false;
        });

        nextButton.setVisibility(View.GONE);

        return result;
    }

//    -------------------------------------------
// Bind with views
//    -------------------------------------------

    private void bindWithViews(View view) {
        etField = (TextInputEditText) view.findViewById(R.id.fragment_phone_input_field);
        nextButton = (Button) view.findViewById(R.id.fragment_phone_input_nextButton);
    }

//    -------------------------------------------
// On click listener
//    -------------------------------------------

    @Override
    public void onClick(View v) {
        String text = etField.getText().toString();
        // With all non-digits dropped, "+7 (912) 345-67-89" becomes "79123456789", 11 digits
        // including the leading 7.
        text = text.replace("+", "");
        text = text.replaceAll("[^0-9]", "");
        // Any other length is ignored without feedback.
        if (text.length() == 11) {
            presenter.phoneEntered(text);
        }
    }

//    -------------------------------------------
// Edit text listener
//    -------------------------------------------

    private volatile boolean textFormatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // etField.setText below calls afterTextChanged again synchronously; the flag makes that
        // nested call do nothing, so formatting does not recurse.
        if (!textFormatting) {
            textFormatting = true;

            // Reformats the digits after the "+7" prefix as +7 (XXX) XXX-XX-XX
            String text = etField.getText().toString();
            // Dropping the first two characters removes the "+7" so its 7 is not counted; a text
            // of two characters or fewer is filtered whole. Example: "+7 (912" becomes " (912",
            // then "912".
            if (text.length() > 2) text = text.substring(2);
            text = text.replaceAll("[^0-9]", "");

            // The digit count picks the layout, e.g. 7 digits "9123456" give "+7 (912) 345-6".
            switch (text.length()) {
                case 0: {
                    nextButton.setVisibility(View.GONE);
                    // When no digits remain the prefix is restored, so it cannot be deleted.
                    etField.setText("+7");
                    break;
                }
                case 1: case 2: case 3: {
                    nextButton.setVisibility(View.GONE);
                    etField.setText(String.format("+7 (%s", text.substring(0, text.length())));
                    break;
                }
                case 4: case 5: case 6: {
                    nextButton.setVisibility(View.GONE);
                    etField.setText(String.format("+7 (%s) %s", text.substring(0, 3), text.substring(3)));
                    break;
                }
                case 7: case 8: {
                    nextButton.setVisibility(View.GONE);
                    etField.setText(String.format("+7 (%s) %s-%s", text.substring(0, 3), text.substring(3, 6), text.substring(6)));
                    break;
                }
                // The button is shown only at 10 digits, which onClick requires here (11
                // with the 7).
                case 9: case 10: {
                    // With 9 digits "912345678" the text is "+7 (912) 345-67-8" and the button
                    // stays hidden.
                    nextButton.setVisibility(text.length() == 10 ? View.VISIBLE : View.GONE);
                    etField.setText(String.format("+7 (%s) %s-%s-%s", text.substring(0, 3), text.substring(3, 6), text.substring(6, 8), text.substring(8)));
                    break;
                }
                // More than 10 digits, e.g. after a paste, leaves the text as typed and hides the
                // button.
                default: {
                    nextButton.setVisibility(View.GONE);
                    break;
                }
            }

            // The cursor is moved to the end after every pass, including the default case, so
            // typing continues after the formatted text.
            etField.setSelection(etField.length());
            textFormatting = false;
        }
    }

}
