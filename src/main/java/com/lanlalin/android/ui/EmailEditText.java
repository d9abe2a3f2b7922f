package com.lanlalin.android.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;

import com.lanlalin.android.R;

/**
 * Text field for an email address that can check its own content and show the result as its
 * error.
 */
public class EmailEditText extends AppCompatEditText {

    private boolean validationSetUp;

    public EmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the text, as typed, is a well-formed email address. Shows nothing.
     */
    public boolean isEmailValid() {
        return Patterns.EMAIL_ADDRESS.matcher(getText()).matches();
    }

    /**
     * Sets or clears this field's error and returns whether the text is a well-formed email. An
     * empty field gets the mandatory-field message; a malformed address gets the error mark only.
     */
    public boolean validate() {
        if (getText().length() == 0) {
            setError(getContext().getString(R.string.mandatory_field));
            return false;
        }
        if (!isEmailValid()) {
            setError("");
            return false;
        }
        setError(null);
        return true;
    }

    /**
     * From now on the field validates itself after every change. Calling it again adds nothing.
     */
    public void setupValidation() {
        if (validationSetUp) {
            return;
        }
        validationSetUp = true;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });
    }
}
