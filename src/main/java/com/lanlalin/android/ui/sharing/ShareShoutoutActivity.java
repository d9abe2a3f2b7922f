package com.lanlalin.android.ui.sharing;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.business.api.InstagramManager;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.model.Share.ShareAssetDownload;
import com.lanlalin.android.model.Share.ShareMedia;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.RealmQuery;

import java.io.File;

import roboguice.inject.InjectView;

/**
 * Shoutout share screen for a ShareMedia. Like the share modal, onCreate loads the cached download
 * for the media, downloading it when it is absent or its file is missing, and otherwise shows it
 * as an image from its content URI. The share bar has buttons for Twitter, Facebook, Snapchat,
 * Instagram and Instagram Story. Each share first saves the shoutout through a per-instance flag,
 * so the download starts at most once. Back goes to the "Overview" screen, while redo takes the
 * normal back step.
 */
public class ShareShoutoutActivity extends BaseShareActivity<ShareMedia> {

    private static final String TAG = "Epoxy.ShareShoutout";

    protected LinearLayout instagramStoryContainer;
    protected LinearLayout instagramContainer;
    protected LinearLayout snapchatContainer;
    protected LinearLayout twitterContainer;
    protected LinearLayout facebookContainer;
    protected LinearLayout saveButton;
    protected LinearLayout redoButton;

    /**
     * Injected from option_holder; fillShareBar inflates the shoutout box into it.
     */
    @InjectView(R.id.option_holder)
    protected FrameLayout bottomBar;

    @Inject
    FacebookManager facebookManager;
    @Inject
    InstagramManager instagramManager;
    @Inject
    TwitterManager twitterManager;

    private View shareBar;
    /**
     * Set when saveToGallery first starts a download. It is per activity instance and is not saved
     * in the bundle.
     */
    private boolean didDownload = false;
    private boolean showShareBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null record or a missing file both lead to startDownload; only an existing file is
        // previewed straight away.
        RealmQuery<ShareAssetDownload> query = realm.where(ShareAssetDownload.class);
        // Keyed by the media id, as BaseShareActivity stores the download.
        assetDownload = query.equalTo("epoxyId", share.getMedia().getId()).findFirst();

        if(assetDownload == null) {
            startDownload();
        } else {

            File file = new File(assetDownload.getFilePath());

            if (file.exists()) {

                // set up preview
                showPreview();

            } else{

                startDownload();
            }
        }
    }

    @Override
    protected void fillShareBar() {

        // Inflating comes first, so the lookups and listener setup below can find the views inside
        // the box.
        getLayoutInflater().inflate(R.layout.custom_shoutout_box, bottomBar);
        twitterContainer = (LinearLayout) findViewById(R.id.twitter_share_container);
        facebookContainer = (LinearLayout) findViewById(R.id.facebook_share_container);
        snapchatContainer = (LinearLayout) findViewById(R.id.snapchat_share_container);
        instagramContainer = (LinearLayout) findViewById(R.id.instagram_share_container);
        instagramStoryContainer = (LinearLayout) findViewById(R.id.instagram_story_share_container);

        // The redo and save views are looked up here, but this method sets no click listener on
        // them.
        redoButton = (LinearLayout) findViewById(R.id.redo_button);
        saveButton = (LinearLayout) findViewById(R.id.save_to_gallery_button);

        findViewById(R.id.share_to_twitter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(Network.TWITTER, Schedule.IMMEDIATE);
            }
        });

        findViewById(R.id.share_to_fb_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Network.FACEBOOK, Schedule.IMMEDIATE);
            }
        });

        findViewById(R.id.share_to_snapchat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Saving comes before the base share, so the first share of any kind also starts the gallery
     * download.
     */
    @Override
    protected void share(Network network, Schedule schedule) {
        // A null view makes saveToGallery silent after the first save, so repeated shares show no
        // "already saved" toast.
        saveToGallery(null);
        super.share(network,schedule);
    }

    public void redo(View v) {
        // This calls the base back behaviour directly and skips this class's override, which would
        // go to Overview instead.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back from the shoutout screen opens a clean "Overview" rather than returning to the
        // previous screen.
        getNavigationManager().goToClean("Overview");
    }

    /**
     * The first call starts the download, sets didDownload and shows "Shoutout Saved". Later calls
     * only show "already saved", and only when a real view is passed.
     */
    public void saveToGallery(View v){

        if(!didDownload) {
            startDownload();
            didDownload = true;
            Toast.makeText(this, "Shoutout Saved", Toast.LENGTH_SHORT).show();
        } else{
            if(v != null) {
                Toast.makeText(this, "Shoutout already saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void fillPreview() {
        // The loading view is hidden and the remote thumbnail is shown in imagePreview through the
        // shared ImageLoader.
        loadingContainer.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(share.getMedia().getThumbnailUrl(), imagePreview);
    }

    @Override
    protected void showPreview(){
        // This marks the asset as loaded and always uses the image view, hiding the video one. The
        // local download is shown from its content URI, not the remote thumbnail.
        assetIsLoaded = true;
        loadingContainer.setVisibility(View.GONE);
        videoPreview.setVisibility(View.GONE);
        imagePreview.setVisibility(View.VISIBLE);
        imagePreview.setImageURI(Uri.parse(assetDownload.getContentUri()));
    }

    @Override
    protected String getSection() {
        return "Shoutout";
    }
}
