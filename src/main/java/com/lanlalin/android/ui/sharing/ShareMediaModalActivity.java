package com.lanlalin.android.ui.sharing;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.Share.ShareAssetDownload;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows one Share record and sends it on. onCreate looks up the cached ShareAssetDownload for the
 * share's media: with no record, or a record whose file is gone, it starts a download, and
 * otherwise it shows the preview. fillShareBar inflates the network box and sends the Snapchat,
 * Instagram and Instagram Story buttons to share with an immediate schedule. The two public
 * handlers turn non-video media into a JPEG, may show a tutorial dialog, and then open the target
 * app or its store page. Instagram sends first put the share text on the clipboard.
 */
public class ShareMediaModalActivity extends BaseShareActivity<Share> {

    private static final String TAG = "Epoxy.ShareMediaModal";

    /**
     * These are set only in fillShareBar, after the network box is inflated, and stay null until
     * then.
     */
    protected LinearLayout instagramContainer;
    protected LinearLayout snapchatContainer;
    protected LinearLayout instagramStoryContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cached download is found by the media id, as BaseShareActivity stores it.
        RealmQuery<ShareAssetDownload> query = realm.where(ShareAssetDownload.class);
        assetDownload = query.equalTo("epoxyId", share.getMedia().getId()).findFirst();

        // No cached record means nothing is on disk yet, so the asset has to be fetched first.
        if(assetDownload == null) {
            startDownload();

        } else {

            File file = new File(assetDownload.getFilePath());

            // A record can outlive its file, so the path is checked. A stale record leads to a new
            // download instead of a broken preview.
            if (file.exists()) {

                // set up preview
                showPreview();

            } else{

                startDownload();
            }
        }
    }

    /**
     * Empty here, because onCreate shows the preview itself through showPreview once the file
     * exists.
     */
    @Override
    protected void fillPreview() {
    }

    @Override
    protected void fillShareBar() {
        // The inflate has to come first: the findViewById calls below only find the containers and
        // buttons after the box is attached to bottomBar.
        getLayoutInflater().inflate(R.layout.network_share_box, bottomBar);

        instagramContainer = (LinearLayout) findViewById(R.id.instagram_share_container);
        instagramStoryContainer = (LinearLayout) findViewById(R.id.instagram_story_share_container);
        snapchatContainer = (LinearLayout) findViewById(R.id.snapchat_share_container);

        // All three containers are forced visible, so the box offers Instagram, Instagram Story
        // and Snapchat whatever its default visibility is.
        instagramContainer.setVisibility(View.VISIBLE);
        instagramStoryContainer.setVisibility(View.VISIBLE);
        snapchatContainer.setVisibility(View.VISIBLE);

        findViewById(R.id.share_to_snapchat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(Network.SNAPCHAT, Schedule.IMMEDIATE);
            }
        });

        findViewById(R.id.share_to_insta_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Network.INSTAGRAM, Schedule.IMMEDIATE);
            }
        });

        findViewById(R.id.share_to_instagram_story_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Network.INSTAGRAM_STORIES, Schedule.IMMEDIATE);
            }
        });
    }

    /**
     * For a non-video it converts to a JPEG first. If the preference still asks for it, it shows
     * the tutorial dialog, and the dialog's button opens Instagram. Without the dialog it opens
     * Instagram at once. The action is reported in both cases.
     */
    public void shareToInstagramStory(View view){
        // Only the exact type "video" skips the conversion, so any other type, or a different
        // case, is treated as a still image.
        if(!share.getMedia().getType().equals("video")){
            convertToJPG();
        }

        if(getPreferencesManager().showInstagramStoryDialog()) {
            final Dialog tutorial = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            tutorial.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tutorial.setContentView(R.layout.share_tutorial_dialog);

            TextView message = (TextView)tutorial.findViewById(R.id.message_text);
            message.setText("Swipe down on your story to access your new post.");

            tutorial.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ticked checkbox stores the opt-out, so showInstagramStoryDialog will stop
                    // showing the dialog.
                    if(((CheckBox) tutorial.findViewById(R.id.dont_ask_again_checkbox)).isChecked()) {
                        getPreferencesManager().setInstagramStoryDialog();
                    }
                    if(appInstalledOrNot("com.instagram.android")) {
                        Intent insta = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                        startActivity(insta);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                        startActivity(intent);
                    }
                    tutorial.dismiss();
                }
            });

            tutorial.show();

        } else{
            if(appInstalledOrNot("com.instagram.android")) {
                Intent insta = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                startActivity(insta);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivity(intent);
            }
        }
        // This runs right after tutorial.show() returns, so the action is reported before the user
        // taps next or even if they never do.
        getNavigationManager().reportAction("Share to Instagram Story");
    }

    /**
     * Same flow as the Instagram Story handler, with Snapchat's package and its own dialog
     * preference, but with no JPEG conversion.
     */
    public void shareToSnapchat(View v) {

        if(getPreferencesManager().showSnapchatShareDialog()) {
            final Dialog tutorial = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            tutorial.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tutorial.setContentView(R.layout.share_tutorial_dialog);

            TextView message = (TextView) tutorial.findViewById(R.id.message_text);
            message.setText("Press the button below record to access your post.");

            tutorial.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox) tutorial.findViewById(R.id.dont_ask_again_checkbox)).isChecked()) {
                        getPreferencesManager().setSnapchatShareDialog();
                    }
                    // The launch intent is fetched before the install check. It is used only on
                    // the installed branch, and the store intent covers the other.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.snapchat.android");

                    if (appInstalledOrNot("com.snapchat.android")) {
                        startActivity(intent);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        marketIntent.setData(Uri.parse("market://details?id=com.snapchat.android"));
                        startActivity(marketIntent);
                    }
                    tutorial.dismiss();
                }
            });

            tutorial.show();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.snapchat.android");

            if(appInstalledOrNot("com.snapchat.android")) {
                startActivity(intent);
            } else{
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.setData(Uri.parse("market://details?id=com.snapchat.android"));
                startActivity(marketIntent);
            }
        }
        // Reported as soon as the dialog is shown or the app is started, whichever branch was
        // taken.
        getNavigationManager().reportAction("Share to Snapchat");
    }

    /**
     * Decodes the downloaded media through its content URI, writes it as a JPEG beside the
     * original file, and registers that JPEG with MediaStore. Any exception is printed and
     * swallowed, so the caller goes on to open the app either way.
     */
    private void convertToJPG(){
        try
        {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(assetDownload.getContentUri()));
            String filePath = assetDownload.getFilePath();

            // Drops the last four characters, assuming a four-character extension such as ".png".
            // For example, "/data/a.png" becomes "/data/a", then "/data/a.jpg".
            filePath = filePath.substring(0, filePath.length() - 4);
            filePath = filePath + ".jpg";

            File file = new File(filePath);
            // An existing JPEG is reused as is, so repeat calls neither write it again nor insert
            // a second MediaStore row.
            if (!file.exists())
            {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                // The finally block closes the stream even when compress throws. The exception
                // then reaches the outer catch.
                try {
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                } finally {
                    ostream.close();
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                // The DATA column carries the file path, so the new image shows up to the media
                // provider and other apps.
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendToInstagram() {
        // The text goes to the clipboard before the base send, so the user can paste the caption
        // once Instagram is open.
        copyShareTextToClipboard(share.getText());
        super.sendToInstagram();
    }

    @Override
    protected String getArea() {
        return "Your Shares";
    }

    @Override
    protected String getSection() {
        return "Share Modal";
    }

    @Override
    protected String getComponent() {
        // Two labels: autoshared records report "Autoshare" and all others "Manual".
        return share.getIsAutoshare() ? "Autoshare" : "Manual";
    }
}
