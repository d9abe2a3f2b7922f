/*
 * Shows a preview of one shared media item and lets the user add text before posting it through a
 * subclass's network-specific share method. onCreate reads the Share from the navigation bundle.
 * It then shows either the image or the video preview based on the media type, and prepares a
 * non-cancelable progress dialog. The post button calls shareText. That method shows the dialog
 * and hands share to the async helper. If the result is true, it leaves the screen and shows a
 * toast.
 */
package com.lanlalin.android.ui.sharing;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.Share.ShareMedia;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public abstract class BasePrepareShareActivity extends BaseActivity {

    /**
     * Key under which onCreate reads the Share from the navigation manager's bundle.
     */
    public static final String SHARE_MEDIA = "SHARE_MEDIA";
    public static final String SHARE_URI = "SHARE_URI";

    @Inject
    private FacebookManager facebookManager;

    @InjectView(R.id.video_preview)
    protected VideoView videoPreview;
    @InjectView(R.id.image_preview)
    protected ImageView imagePreview;
    @InjectView(R.id.share_text)
    protected EditText shareText;
    @InjectView(R.id.user_picture)
    protected ImageView userPicture;
    @InjectView(R.id.username)
    protected TextView username;
    @InjectView(R.id.post_button)
    protected TextView postButton;
    @InjectView(R.id.share_content)
    protected FrameLayout shareContent;
    /**
     * Set in onCreate from the bundle; shareText reads its media, so onCreate must have run before
     * a post.
     */
    protected Share myShare;
    protected Network network;

    /**
     * Built once in onCreate and shown while a share runs; it is not cancelable, so only the
     * callback dismisses it.
     */
    private Dialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare_share);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView homeButton = (ImageView) toolbar.findViewById(R.id.up_indicator);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BasePrepareShareActivity.this.onBackPressed();
            }
        });

        // The cast expects a Share under SHARE_MEDIA; without one this is null and the type check
        // below throws.
        myShare = (Share) getNavigationManager().getBundle().get(SHARE_MEDIA);

        // Types are matched exactly against "image" and "video"; any other type leaves both
        // previews as the layout set them.
        if (myShare.getMedia().getType().equals("image")) {
            imagePreview.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(myShare.getMedia().getUrl(), imagePreview);
        } else if (myShare.getMedia().getType().equals("video")) {
            videoPreview.setVisibility(View.VISIBLE);
            videoPreview.setVideoURI(Uri.parse(myShare.getMedia().getUrl()));
        }

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText();
            }
        });

        // The translucent, title-less theme lets the pause layout sit over the share screen.
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(R.layout.pause_dialog);
        progressDialog.setCancelable(false);

        // Focusing the text box and asking for a visible soft keyboard lets the user start typing
        // at once.
        shareText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void shareText() {
        progressDialog.show();

        // The logo_animation view in the pause layout must have an AnimationDrawable background,
        // or this cast fails.
        AnimationDrawable logo = (AnimationDrawable) progressDialog.findViewById(R.id.logo_animation).getBackground();
        logo.start();

        // The text is captured into a final string here, so the Callable below never touches the
        // EditText itself.
        final String text = "" + shareText.getText().toString();

        getAsyncHelper().execute(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return share(myShare.getMedia(), text);
                    }
                },
                new AsyncCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The dialog closes on both outcomes; on false only a debug line is
                        // logged, and the typed text stays for another try.
                        progressDialog.dismiss();
                        if (result) {
                            BasePrepareShareActivity.this.onBackPressed();
                            finish();
                            Toast.makeText(BasePrepareShareActivity.this, "Share successful!", Toast.LENGTH_LONG).show();
                        }
                        else Log.d("Shoutout", "Share Failed");
                    }
                }
        );


        // The action is reported as soon as the share is started, before its result is known.
        this.getNavigationManager().reportAction("Share");
    }

    /**
     * Subclasses post the media and text to their network and return true only on success, which
     * drives the callback above.
     */
    protected abstract boolean share(ShareMedia sharedMedia, String text);

    /**
     * Fixed area and section names this screen returns to BaseActivity.
     */
    @Override
    protected String getArea() {
        return "Share Modal";
    }

    @Override
    protected String getSection() {
        return "Shoutout";
    }

}
