/*
 * Collects the user's name. The Next button starts hidden and afterTextChanged shows it only while
 * the trimmed text is non-empty; a tap on it, or the keyboard Done action, sends the field's text
 * to the presenter through onClick.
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
import me.bradazo.Screens.Registration.presenter.NameInputViewPresenter;
import me.bradazo.Screens.Registration.view.protocol.NameInputView;

public class NameInputFragment extends Fragment implements NameInputView, TextWatcher, View.OnClickListener {

    public static NameInputFragment newInstance(NameInputViewPresenter presenter) {
        NameInputFragment fragment = new NameInputFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    private NameInputViewPresenter presenter;

    private TextInputEditText etField;
    private Button btNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_name_input, container, false);
        bindWithViews(result);

        etField.addTextChangedListener(this);
        btNext.setOnClickListener(this);
        etField.setOnEditorActionListener((textView, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                // Done calls onClick directly, so it reaches the presenter whether or not the
                // button is visible.
                onClick(btNext);
                return true;
            }
            return false;
        });

        // Hidden at start because afterTextChanged runs only after an edit, and the field begins
        // empty.
        btNext.setVisibility(View.GONE);
        return result;
    }

//    -------------------------------------------
// Bind with views
//    -------------------------------------------

    private void bindWithViews(View view) {
        etField = (TextInputEditText) view.findViewById(R.id.fragment_name_input_field);
        btNext = (Button) view.findViewById(R.id.fragment_name_input_nextButton);
    }

//    -------------------------------------------
// Edit text listener
//    -------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming only decides visibility: a text of only spaces keeps the button hidden.
        String text = etField.getText().toString().trim();
        btNext.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

//    -------------------------------------------
// On click listener
//    -------------------------------------------

    @Override
    public void onClick(View view) {
        // The untrimmed text is sent, so leading or trailing spaces reach the presenter.
        presenter.nameEntered(etField.getText().toString());
    }

}
