/*
 * Sign-up form. onCreate loads the MCN list on a background thread, then fills the spinner on the
 * UI thread through NothingSelectedSpinnerAdapter. The code treats spinner position 0 as no
 * selection and list index as position minus 1. On submit, validate checks every field. Selecting
 * the first list entry goes to McnNotification. Any other entry runs securityManager.signup
 * through the async helper, and onSignup routes on the result. As on sign-in, live validation
 * starts after the first failed submit.
 */
package com.lanlalin.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlalin.android.R;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class SignUpActivity extends BaseActivity {

    /**
     * Index of the first MCN list entry. The spinner shows it at position MCN_NONE + 1, which is
     * 1.
     */
    private static final int MCN_NONE = 0;

    @InjectView(R.id.firstName)
    private TextView firstName;

    @InjectView(R.id.lastName)
    private TextView lastName;

    @InjectView(R.id.email)
    private EmailEditText email;

    @InjectView(R.id.password)
    private TextView password;

    @InjectView(R.id.mcn)
    private Spinner mcn;

    @InjectView(R.id.phone)
    private TextView phone;

    @Inject
    private com.lanlalin.android.business.api.SecurityManager securityManager;

    @Inject
    private AsyncHelper asyncHelper;

    @Inject
    private DialogHelper dialogHelper;

    @InjectView(R.id.signUp)
    private View signUp;

    /**
     * Written by the loader thread and read on the UI thread. It stays null until loading
     * finishes.
     */
    private List<String> mcns;

    @InjectView(R.id.termsAndConditions)
    private View termsAndConditions;

    private boolean validationInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        loadMCNS();
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validate()) {
                    initValidation();
                    return;
                }
                // For example, position 1 (list index 0) goes to McnNotification with no sign-up
                // call. Position 3 passes mcns.get(2) to signup.
                if (mcn.getSelectedItemPosition() == MCN_NONE + 1) {
                    getNavigationManager().goTo("McnNotification");
                } else {
                    getAsyncHelper().execute(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return securityManager.signup(firstName.getText().toString(),
                                    lastName.getText().toString(), email.getText().toString(),
                                    password.getText().toString(), mcns.get(mcn.getSelectedItemPosition() - 1), phone.getText().toString());
                        }
                    }, new AsyncCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            onSignup(result);
                        }
                    });
                }
            }
        });

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("View Terms");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/terms")));
            }
        });
    }

    /**
     * Success goes to YouTube connection through goToClean. Failure shows the sign-up error
     * dialog.
     */
    private void onSignup(Boolean result) {
        if (result) {
            getNavigationManager().reportAction("Create Account");
            getNavigationManager().goToClean("YouTubeConnection");
        } else {
            dialogHelper.showError(R.string.sign_up_failed);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to sign-in, whatever screen came before.
        getNavigationManager().goTo("SignIn");
    }

    private TimeZone timeZone(float offset, String id) {
        return new SimpleTimeZone((int) (offset * 60 * 60 * 1000), id);
    }

    /**
     * securityManager.getMCNS runs off the UI thread. setAdapter is posted back with runOnUiThread
     * because views may only be changed there.
     */
    private void loadMCNS() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                mcns = getMCNS();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter();
                    }
                });
            }
        };
        thread.start();
    }

    private void setAdapter() {
        // Every row, closed or dropped down, uses the same layout. A new row is inflated only when
        // no recycled view is given, then text1 shows the item.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.contact_spinner_row_nothing_selected, mcns) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater mInflater = getLayoutInflater();
                    v = mInflater.inflate(R.layout.contact_spinner_row_nothing_selected, parent, false);
                }
                TextView main_text = (TextView) v.findViewById(android.R.id.text1);
                main_text.setText(getItem(position));

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getView(position, convertView, parent);
            }
        };
        spinnerAdapter.setDropDownViewResource(R.layout.contact_spinner_row_nothing_selected);

        mcn.setPrompt("Select your favorite Planet!");
        // With this wrapper, position 0 is the unselected state that validate rejects.
        mcn.setAdapter(new NothingSelectedSpinnerAdapter(spinnerAdapter, R.layout.contact_spinner_row_nothing_selected, this));

    }


    private List<String> getMCNS() {
        return securityManager.getMCNS();
    }

    /**
     * Runs once. Besides the text watchers, it re-validates whenever the spinner selection
     * changes.
     */
    private void initValidation() {
        if (!validationInitialized) {
            this.validationInitialized = true;
            TextWatcher validationListener = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    validate();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            firstName.addTextChangedListener(validationListener);
            lastName.addTextChangedListener(validationListener);
            password.addTextChangedListener(validationListener);
            email.addTextChangedListener(validationListener);
            email.setupValidation();
            mcn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    validate();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    validate();
                }
            });
        }
    }

    /**
     * &= does not short-circuit, so every field shows its own error in one pass. For example, an
     * empty first name and a four-character password both get errors, and valid ends up false.
     */
    private boolean validate() {
        boolean valid = true;
        valid &= validateMandatory(firstName);
        valid &= validateMandatory(lastName);
        valid &= email.validate();
        // Passwords shorter than 6 characters fail.
        valid &= validate(password, password.getText().length() < 6, R.string.password_is_too_short);

        // The spinner's selected row, or null when none is drawn, in which case the MCN check is
        // skipped. At position 0 the row turns red and shows the mandatory text. setError("")
        // marks the error with an empty message.
        TextView mcnErrorText = (TextView) mcn.getSelectedView();
        if (mcnErrorText != null) {
            if (mcn.getSelectedItemPosition() == 0) {
                mcnErrorText.setError("");
                mcnErrorText.setTextColor(Color.RED);
                mcnErrorText.setText(getString(R.string.mandatory_field));
                valid = false;
            } else {
                mcnErrorText.setError(null);
                mcnErrorText.setTextColor(Color.BLACK);
            }
        }
        signUp.setEnabled(valid);
        return valid;
    }


    /**
     * Sets the error message when errorCondition holds and clears it otherwise. Returns true when
     * there is no error.
     */
    private boolean validate(TextView text, boolean errorCondition, int errorMessage) {
        text.setError(errorCondition ? getString(errorMessage) : null);
        return !errorCondition;
    }

    private boolean validateMandatory(TextView text) {
        return validate(text, text.getText().length() == 0, R.string.mandatory_field);
    }

    @Override
    protected String getArea() {
        return "User";
    }

    @Override
    protected String getSection() {
        return "Sign Up";
    }

    @Override
    protected String getComponent() {
        return "Details";
    }
}
