/*
 * Provides the shared reply screen. It reads the Replyable passed through the navigation manager,
 * binds its reply info into the layout through the subclass's UI binder, and sends the typed text
 * with the subclass's sendReply on the async helper. The sending flag and updateSendButton work
 * together so the send button is enabled only for non-empty text while no request runs. A true
 * result marks the item replied, reports the action and closes the screen. A false result enables
 * send again and shows an error dialog. Subclasses supply the layout, the binder, the send call
 * and the video reply navigation.
 */
package com.lanlalin.android.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.channel.Feed;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public abstract class BaseReplyActivity extends BaseActivity {

    @InjectView(R.id.send)
    protected View send;

    @InjectView(R.id.replyText)
    protected EditText replyText;

    /*
     * Video Reply
     */
    @InjectView(R.id.video_reply_button)
    private View makeVideoReply;

    @Inject
    protected DialogHelper dialogHelper;

    /** True while a send request runs, so edits do not enable send again. */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass and must be set first, because every findViewById
        // below resolves its ids against it.
        setContentView(getLayout());

        // The navigation parameter must be a Replyable; any other type fails this cast when the
        // screen opens.
        final Replyable replyable = (Replyable) getNavigationManager()
                .getParameter();

        // Binding against the root view lets the binder look up its ids anywhere in this window,
        // toolbar included.
        final View view = findViewById(android.R.id.content).getRootView();
        getUiBinder().bindReplyInfoToView(replyable.getReplyInfo(), view);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set only when the toolbar became the action bar; R.string.reply_to is a
        // format pattern filled with the full or user name.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    String.format(getResources().getString(R.string.reply_to),
                            replyable.getReplyInfo().getFullOrUserName()));
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sending = true;
                send.setEnabled(false);
                // The text is read when the button is tapped, on the UI thread.
                final String text = replyText.getText().toString();
                getAsyncHelper().execute(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // sendReply runs inside this Callable rather than in the click handler,
                        // and its boolean alone decides between closing the screen and showing the
                        // error.
                        return sendReply(replyable.getId(), text);
                    }
                }, new AsyncCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // On true, the item is marked replied and the action reported before
                        // finish closes the screen; send stays disabled because the activity is
                        // ending.
                        if (result) {
                            replyable.makeReplied();
                            getNavigationManager().reportAction("Reply");
                            if (replyable instanceof Feed) {
                            }
                            finish();
                        } else {
                            // Clearing the flag before enabling the button keeps the two in step,
                            // so the user can retry with the same text.
                            sending = false;
                            send.setEnabled(true);
                            dialogHelper.showError(R.string.error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Unlike a false result, a failure leaves the button disabled here; only
                        // the flag is cleared.
                        super.onFailure(error);
                        // As before the request, an edit enables send again.
                        sending = false;
                    }
                });
            }
        });

        // Video Reply
        makeVideoReply.setVisibility(View.GONE);
        // The button starts hidden, and the click handler it gets depends on whether the device
        // reports a front camera.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT)) {
            makeVideoReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled only while goToVideoReply runs and is enabled again
                    // as soon as it returns.
                    makeVideoReply.setEnabled(false);
                    goToVideoReply();
                    makeVideoReply.setEnabled(true);
                }
            });
        } else {
            makeVideoReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeVideoReply.setEnabled(false);
                    // Without a front camera, a tap only shows a long toast.
                    Toast.makeText(getApplicationContext(),
                            "Feature Requires Front Camera", Toast.LENGTH_LONG)
                            .show();
                    makeVideoReply.setEnabled(true);
                }
            });
        }

        // Puts the cursor after any text already in the field when the screen opens.
        replyText.setSelection(replyText.getText().length());
        replyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes the send state, which is how send comes back after a failed
                // request.
                updateSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Sets the starting state from the text present at creation, before any edit fires the
        // watcher.
        updateSendButton();
    }

    private void updateSendButton() {
        // Send is only enabled for non-empty text, and not while a send runs. Whitespace alone
        // still counts as text.
        send.setEnabled(!sending && replyText.getText().length() > 0);
    }

    protected abstract int getLayout();

    protected abstract void goToVideoReply();

    protected abstract BaseUiBinder getUiBinder();

    /**
     * Called with the replyable's id and the text read at tap time; returning false shows
     * R.string.error and allows a retry.
     */
    protected abstract boolean sendReply(String id, String text);

    @Override
    protected String getArea() {
        // These three forward the static location last stored through BaseUiBinder.setLocation, so
        // the screen reports the location set most recently rather than one of its own.
        return BaseUiBinder.getArea();
    }

    @Override
    protected String getSection() {
        return BaseUiBinder.getSection();
    }

    @Override
    protected String getComponent() {
        return BaseUiBinder.getComponent();
    }

}
