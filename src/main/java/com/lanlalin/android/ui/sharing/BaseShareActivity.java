/*
 * Base screen for sharing one media item: it downloads the item with the system DownloadManager,
 * previews it, and then sends the user into the flow for a chosen network. onCreate reads the
 * Share, the fan names and the original network from the navigation bundle, opens the default
 * Realm, and then calls the subclass hooks fillShareBar and fillPreview. startDownload queues the
 * file, polls its progress on a worker thread, and on the completion broadcast stores a
 * ShareAssetDownload in Realm and calls showPreview. share() runs the handler for the chosen
 * network through asyncHelper; some handlers open another screen or app, and others queue or
 * schedule the share through SharingManager. onDestroy unregisters both receivers, closes Realm,
 * and removes a download that never reached the preview.
 */
package com.lanlalin.android.ui.sharing;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.SharingManager;
import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.Share.ShareAssetDownload;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;
import com.google.inject.Inject;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import roboguice.inject.InjectView;

/**
 * Subclasses supply the share bar and the preview through the two abstract hooks. The injected
 * views below come from the share_media layout, so they can only be used once onCreate has called
 * setContentView.
 */
public abstract class BaseShareActivity<T extends Entity> extends BaseActivity {

    @InjectView(R.id.videoPreview)
    protected VideoView videoPreview;

    @InjectView(R.id.imagePreview)
    protected ImageView imagePreview;

    @InjectView(R.id.option_holder)
    protected FrameLayout bottomBar;

    @InjectView(R.id.loadingContainer)
    protected View loadingContainer;

    @InjectView(R.id.loadingMessage)
    protected TextView loadingMessage;

    @InjectView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Placed in downloadId by onCreate; onDestroy treats any other value as a download that was
     * queued and may need removing.
     */
    protected static final long DOWNLOAD_NOT_STARTED = -1L;

    private static final String TAG = "Epoxy.ShareMediaModal";

    /**
     * Id returned by enqueue. The progress thread, validDownload and the completion receiver all
     * read it, and a retry overwrites it.
     */
    protected long downloadId;
    /**
     * Becomes true only in showPreview; while it is false, onDestroy removes the queued download.
     */
    protected boolean assetIsLoaded;
    /**
     * Stays null until startDownload runs. onDestroy only touches it when downloadId has been set,
     * and both fields are assigned together.
     */
    protected DownloadManager downloadManager;
    protected Share share;
    /**
     * Realm-managed copy written by the completion receiver. showPreview reads its content URI and
     * sendToInstagram reads its file path, so both need a finished download.
     */
    protected ShareAssetDownload assetDownload;
    /**
     * Opened in onCreate and closed in onDestroy. The completion receiver writes through it inside
     * a transaction.
     */
    protected Realm realm;
    /**
     * Read when the configuration is built in onCreate. Because deleteRealmIfMigrationNeeded is
     * set, a change to this number wipes the stored downloads instead of migrating them.
     */
    protected static int REALM_SCHEMA_VERSION = 2;
    /**
     * Finishes this screen when a SHARE_MEDIA_CHANNEL_NOTIFICATION broadcast arrives.
     */
    protected BroadcastReceiver shareMediaNotificationReceiver;
    /** The download-complete receiver while it is registered, else null. */
    private BroadcastReceiver onComplete;
    /**
     * Forwarded only to the TWITTER flow, and only when the original network is exactly "twitter".
     */
    private ArrayList<String> fanNames;
    /**
     * Compared without case in share() to report cross-network shares, compared with case in
     * shareToTwitter, and capitalised for getComponent.
     */
    private String originalNetwork;

    /**
     * Only the QUEUE and SCHEDULED branches of the story and Snapchat handlers call it.
     */
    @Inject
    SharingManager sharingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before findViewById and before any injected view is used.
        setContentView(R.layout.share_media);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.up_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The default title is hidden so that only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.share_title);

        // These three values come from the navigation bundle. A caller that hands on no original
        // network re-shares a stored Share, so the network that Share went to stands in for it.
        share = (Share)getNavigationManager().getBundle().getSerializable("Share");
        // Null when the caller passed no "Fans" list.
        fanNames = getNavigationManager().getBundle().getStringArrayList("Fans");
        // share must be present in the bundle, because its getNetwork supplies the default value.
        originalNetwork = getNavigationManager().getBundle().getString( "Original Network", share.getNetwork());
        assetIsLoaded = false;
        downloadId = DOWNLOAD_NOT_STARTED;

        // The configuration is rebuilt on every create. Its schema version has to match the stored
        // file, or the whole file is deleted.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this)
                .schemaVersion(REALM_SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .build();
        // This becomes the process-wide default, so any later getDefaultInstance call gets this
        // configuration.
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getDefaultInstance();

        // The hooks run after share, fanNames, originalNetwork and realm are set, so they can read
        // all four.
        fillShareBar();
        fillPreview();

        shareMediaNotificationReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }

        };

        // Matched by the unregister call in onDestroy, which runs for every successful onCreate.
        registerReceiver(shareMediaNotificationReceiver, new IntentFilter(PushMessageManager.SHARE_MEDIA_CHANNEL_NOTIFICATION));
    }

    /**
     * Called once from onCreate, after the share state and Realm are ready.
     */
    protected abstract void fillShareBar();

    /**
     * Called once from onCreate, right after fillShareBar.
     */
    protected abstract void fillPreview();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy our resources, delete the broadcast receiver
        unregisterReceiver(shareMediaNotificationReceiver);
        // onComplete is null once its receiver has handled a broadcast and unregistered itself,
        // which keeps this from unregistering it a second time.
        if (onComplete != null) {
            unregisterReceiver(onComplete);
        }
        realm.close();
        // A download that was queued but never previewed is removed. DownloadManager.remove stops
        // it if it is still running and deletes any file it wrote, whole or partial.
        if(!assetIsLoaded && downloadId != DOWNLOAD_NOT_STARTED) {
            downloadManager.remove(downloadId);
        }
    }

    /**
     * Any menu item closes the screen. Returning true marks the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.finish();
        return true;
    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException; the GET_ACTIVITIES flag
     * only adds data to the result, which is discarded.
     */
    protected boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean isInstalled = true;

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * background and imageResource are resource ids. The toast uses the custom_share_toast layout
     * and the default duration of a new Toast, which is the short one.
     */
    protected void showColoredToast(String msg, int background, int imageResource)
    {
        Toast toast = new Toast(getApplicationContext());
        View layout = getLayoutInflater().inflate(R.layout.custom_share_toast,null);
        ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
        image.setImageResource(imageResource);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(msg);
        layout.setBackgroundResource(background);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Puts the text on the clipboard under the share_message label, then confirms with a long
     * toast.
     */
    protected void copyShareTextToClipboard (String toCopy) {
        ClipboardManager clipboard = (ClipboardManager)
        getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.share_message), toCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.your_text_has_been_copied), Toast.LENGTH_LONG).show();
    }

    /**
     * IMMEDIATE comes from the post button, QUEUE from the queue button, and SCHEDULED only after
     * both the date and time pickers have been confirmed.
     */
    protected enum Schedule {
        IMMEDIATE,
        QUEUE,
        SCHEDULED
    }

    /**
     * Every button cancels this dialog. Post and queue call share() at once, while schedule waits
     * until a date and then a time are picked.
     */
    protected void showQueueScheduleOrPostDialog(final Network network) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        dialog.setContentView(R.layout.share_schedule_dialog);
        dialog.setTitle(null);

        View postNow = dialog.findViewById(R.id.post_button);
        postNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share() only dispatches the work, so the share may still be running when the
                // dialog closes.
                share(network, Schedule.IMMEDIATE);
                dialog.cancel();
            }
        });

        View queue = dialog.findViewById(R.id.queue_button);
        queue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(network, Schedule.QUEUE);
                // This confirmation opens right after share() is dispatched, not after the QUEUE
                // handler has finished.
                final Dialog queueDialog = new Dialog(BaseShareActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                queueDialog.setTitle("Your share is queued and will share at XX:XX:XX");
                dialog.cancel();
                queueDialog.show();
            }
        });

        View schedule = dialog.findViewById(R.id.schedule_button);
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar holds the current moment and supplies the pickers' starting values.
                // scheduleTime also starts at now, and only its date, hour and minute are
                // replaced, so its seconds stay as they were: picking 14:30 at 10:15:42 gives
                // 14:30:42 on the chosen day.
                final Calendar calendar = Calendar.getInstance();
                final Date scheduleTime = new Date();
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Date counts years from 1900
                        scheduleTime.setYear(year - 1900);
                        // DatePicker months and Date months both count from 0, so month goes in
                        // unchanged.
                        scheduleTime.setMonth(month);
                        scheduleTime.setDate(dayOfMonth);
                        // Time Setter
                        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                scheduleTime.setHours(hourOfDay);
                                scheduleTime.setMinutes(minute);
                                // The chosen time goes to the Share before share() dispatches,
                                // because the SCHEDULED branches format share.getQueueTime().
                                share.enqueue(scheduleTime);
                                share(network, Schedule.SCHEDULED);
                            }
                        };

                        // The picker opens at the current hour and minute. false selects the
                        // 12-hour clock.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(BaseShareActivity.this, listener, calendar.getTime().getHours(), calendar.getTime().getMinutes(), false);
                        dialog.cancel();
                        timePickerDialog.show();
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(BaseShareActivity.this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Sets the same date the constructor was given.
                datePickerDialog.getDatePicker().updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date is one second before now, so today can still be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                // If the user dismisses the date or time picker without confirming, nothing is
                // shared.
                dialog.cancel();
                datePickerDialog.show();

            }
        });

        dialog.show();
    }

    /**
     * Needs share.getMedia() to have a URL. The failure dialog calls this method again, and each
     * call replaces downloadId and onComplete.
     */
    protected void startDownload() {
        Uri uri = Uri.parse(share.getMedia().getUrl());
        // Takes the extension from the URL path, for example "mp4" for ".../clip.mp4", which makes
        // the video title "<videoTitle>.mp4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //Setting title of request
        String title;
        String description;
        // Only the exact type "video" counts as video; every other type takes the image branch.
        if (share.getMedia().getType().equals("video")) {
            loadingMessage.setText(R.string.loading_video);
            title = share.getMedia().getVideoTitle() + "." + extension;
            if (share.getIsAutoshare()) {
                description = getString(R.string.auto_clip_description);
            } else {
                description = getString(R.string.video_clip_description);
            }
        } else {
            loadingMessage.setText(R.string.loading_image);
            title = "Share Image.jpg";
            description = getString(R.string.image_share_description);
        }

        request.setTitle(title);

        //Setting description of request
        request.setDescription(description);

        // Lets the media scanner index the saved file, which makes it visible to gallery apps.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //set the local destination for download file to the public downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());

        // Start downloading, listen for the finished downloading
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is stored before the progress thread starts, because that thread reads the
        // field.
        downloadId = downloadManager.enqueue(request);
        // The thread keeps polling until the row reaches a final status or disappears.
        new Thread(getProgressUpdater()).start();

        // ACTION_DOWNLOAD_COMPLETE is sent for every download, so validDownload checks the status
        // of this downloadId. The receiver unregisters itself after the first broadcast it
        // handles, or at onDestroy if none came.
        onComplete = new BroadcastReceiver() {
            // This runs for any finished download in the system, so the success path depends
            // entirely on validDownload's check of downloadId.
            public void onReceive(Context ctxt, Intent intent) {
                Log.d(TAG, "onComplete");
                if (validDownload()) {
                    // The content URI is what showPreview displays. The second query below fetches
                    // the filesystem path, which sendToInstagram turns into a File.
                    Uri contentUri = downloadManager.getUriForDownloadedFile(downloadId);
                    String sContentUri = contentUri.toString();

                    ShareAssetDownload download = new ShareAssetDownload();
                    download.setEpoxyId(share.getMedia().getId());
                    download.setType(share.getMedia().getType());

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    Cursor c = downloadManager.query(query);
                    // validDownload has just found a row for this id, so moveToFirst is expected
                    // to succeed here.
                    c.moveToFirst();
                    String filePath = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    c.close();
                    download.setContentUri(sContentUri);
                    download.setFilePath(filePath);

                    realm.beginTransaction();
                    // copyToRealmOrUpdate needs a primary key on the model and replaces any
                    // existing row with that key. The managed copy it returns is what showPreview
                    // reads.
                    assetDownload = realm.copyToRealmOrUpdate(download);
                    realm.commitTransaction();
                    showPreview();
                } else {
                    // A tap anywhere on the download_failed layout closes the dialog and starts a
                    // fresh download.
                    final AlertDialog dialog = new AlertDialog.Builder(BaseShareActivity.this).create();
                    View view = getLayoutInflater().inflate(R.layout.download_failed, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // Try again
                            startDownload();
                        }
                    });
                    dialog.setView(view);
                    dialog.show();
                }
                ctxt.unregisterReceiver(this);
                onComplete = null;
            }
        };

        // Registered only after enqueue, so a download finishing in between would not be seen.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Forces a redraw of the whole window after the loading message changes.
        getWindow().getDecorView().invalidate();
    }

    /**
     * Runs on its own thread. Each loop iteration queries the row once and sends the percentage to
     * the UI thread.
     */
    private Runnable getProgressUpdater() {
        return new Runnable() {
            @Override
            public void run() {

                boolean downloading = true;

                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);

                    Cursor cursor = downloadManager.query(q);

                    // The row is gone once the download has been removed, for example by
                    // onDestroy, and that ends the loop.
                    if (cursor.getCount() == 0) {
                        // Cursor empty, we're done here
                        downloading = false;
                    } else {

                        cursor.moveToFirst();
                        int bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        // Stop polling once the download has finished, successfully or not
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // After a final status the loop still reports progress once more before it
                        // stops.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }

                        // Multiplying by 100L keeps the product in long arithmetic: 30,000,000
                        // bytes times 100 is larger than Integer.MAX_VALUE, yet 15,000,000 of
                        // 60,000,000 correctly gives 25.
                        final int progress = (int)(bytes_downloaded * 100L / bytes_total);
                        // Views may only be touched on the main thread, so the update is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                                Log.d("SHARING", Integer.toString(progress));
                            }
                        });
                    }
                    cursor.close();
                }
            }
        };
    }

    /**
     * Returns true only if a row exists for downloadId and its status is STATUS_SUCCESSFUL. A
     * missing row or any other status returns false, and a failed row also logs its reason code.
     */
    private boolean validDownload() {
        boolean validDownload = true;

        Log.d(TAG, "Checking download status for id: " + downloadId);

        //Verify if download is a success
        DownloadManager.Query statusQuery = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(statusQuery);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if(status != DownloadManager.STATUS_SUCCESSFUL) {
                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                Log.d(TAG, "Download not correct, status [" + status + "] reason [" + reason + "]");

                validDownload = false;
            }
        } else {
            validDownload = false;
        }
        c.close();

        return validDownload;
    }

    /**
     * Needs assetDownload to be set. assetIsLoaded is set first so that onDestroy keeps the file.
     */
    protected void showPreview(){

        assetIsLoaded = true;
        loadingContainer.setVisibility(View.GONE);
        if(share.getMedia().getType().equals("video")) {

            imagePreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.VISIBLE);
            videoPreview.setVideoURI(Uri.parse(assetDownload.getContentUri()));
            videoPreview.start();
            // The listener is attached after start(). It makes the clip loop once the player is
            // prepared.
            videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });

            videoPreview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (videoPreview.isPlaying()) {
                        videoPreview.pause();
                    } else {
                        videoPreview.start();
                    }

                    // Returning false leaves the touch unconsumed, so the VideoView still gets it
                    // after play is toggled.
                    return false;
                }
            });
        } else {
            videoPreview.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);

            imagePreview.setImageURI(Uri.parse(assetDownload.getContentUri()));
        }

    }

    /**
     * Runs the handler for the chosen network inside asyncHelper's Callable. The INSTAGRAM handler
     * posts its UI work itself with runOnUiThread, and the success callback does nothing.
     */
    protected void share(final Network network, final Schedule schedule) {
        asyncHelper.execute(new Callable<Void>() {
            @Override
            public Void call() {
                switch (network) {
                    case TWITTER:
                        shareToTwitter(schedule);

                        // "Cross Network" is reported whenever the target is not the original
                        // network, ignoring case: an original of "Facebook" reports here, and an
                        // original of "Twitter" does not. The two story and Snapchat cases never
                        // report it.
                        if (!originalNetwork.equalsIgnoreCase("twitter")) {
                            getNavigationManager().reportAction("Cross Network");
                        }
                        break;
                    case FACEBOOK:
                        shareToFacebook(schedule);

                        if (!originalNetwork.equalsIgnoreCase("facebook")) {
                            getNavigationManager().reportAction("Cross Network");
                        }
                        break;
                    case INSTAGRAM:
                        shareToInstagram(schedule);

                        if (!originalNetwork.equalsIgnoreCase("instagram")) {
                            getNavigationManager().reportAction("Cross Network");
                        }
                        break;
                    case INSTAGRAM_STORIES:
                        shareToInstagramStory(schedule);
                        break;
                    case SNAPCHAT:
                        shareToSnapchat(schedule);
                        break;
                }

                return null;
            }
        }, new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void newData) {
            }
        });
    }

    /**
     * INSTAGRAM and INSTAGRAM_STORIES both set the Share's network to "instagram".
     */
    protected enum Network {
        FACEBOOK,
        TWITTER,
        INSTAGRAM,
        INSTAGRAM_STORIES,
        SNAPCHAT
    }

    /**
     * Marks the Share for the new network and opens the prepare screen with it. The fan list goes
     * along only when the original network is exactly "twitter", a case-sensitive match.
     */
    private void shareToTwitter(Schedule schedule) {
        share.setNetwork("twitter");
        Bundle bundle = new Bundle();
        bundle.putSerializable(BasePrepareShareActivity.SHARE_MEDIA, share);
        if (originalNetwork.equals("twitter")) {
            bundle.putStringArrayList("Fans", fanNames);
        }

        getNavigationManager().goTo("TwitterPrepareShareActivity", bundle);
    }

    /**
     * Opens the Facebook prepare screen with the Share stored under
     * BasePrepareShareActivity.SHARE_MEDIA.
     */
    private void shareToFacebook(Schedule schedule) {

        // We only support immediate sharing to Facebook:
        share.setNetwork("facebook");
        Bundle bundle = new Bundle();
        bundle.putSerializable(BasePrepareShareActivity.SHARE_MEDIA, share);

        getNavigationManager().goTo("FacebookPrepareShareActivity", bundle);
    }

    /**
     * If the app is installed, it either shows the account dialog or sends straight away,
     * depending on the preference. If it is not installed, the store page opens instead.
     */
    private void shareToInstagram(Schedule schedule) {

        // We only support immediate sharing to Instagram
        share.setNetwork("instagram");
        // Everything below creates dialogs or starts activities, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appInstalledOrNot("com.instagram.android")) {
                    if (getPreferencesManager().showInstagramShareDialog()) {
                        final Dialog dialog = new Dialog(BaseShareActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.instagram_account_sharing_dialog);

                        TextView loggedInAsText = (TextView) dialog.findViewById(R.id.instagram_logged_in_as_text);
                        // Puts the name of the active channel's Instagram sync into the
                        // restriction warning text.
                        String instagramShareWarningString = String.format(getResources().getString(R.string.instagram_share_restriction), getSession().getActiveChannel().getSyncs().getInstagram().getName());
                        loggedInAsText.setText(instagramShareWarningString);

                        final CheckBox dontShowAgain = (CheckBox) dialog.findViewById(R.id.instagram_dont_show_checkbox);

                        TextView openInstagram = (TextView) dialog.findViewById(R.id.instagram_share_open_instagram);
                        openInstagram.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both buttons save the "don't show again" choice before they act.
                                if (dontShowAgain.isChecked()) {
                                    getPreferencesManager().setInstagramShareDialog();
                                }

                                dialog.dismiss();

                                //launch instagram
                                Intent insta = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                                // This button only opens the app; nothing is sent to it.
                                startActivity(insta);

                                getNavigationManager().reportAction("Switch Instagram Account");
                            }
                        });

                        View shareWithoutSwitching = dialog.findViewById(R.id.instagram_share_full_share);
                        shareWithoutSwitching.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dontShowAgain.isChecked()) {
                                    getPreferencesManager().setInstagramShareDialog();
                                }

                                dialog.dismiss();

                                sendToInstagram();
                            }
                        });

                        dialog.show();
                    } else {
                        sendToInstagram();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * IMMEDIATE only opens the app or its store page. The other two schedules hand the Share to
     * SharingManager. The action is reported for every schedule.
     */
    private void shareToInstagramStory(Schedule schedule) {

        share.setNetwork("instagram");

        switch(schedule) {
            case IMMEDIATE:
                if(appInstalledOrNot("com.instagram.android")) {

                    Intent insta = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    startActivity(insta);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                    startActivity(intent);
                }
                break;
            case QUEUE:
                sharingManager.queueShare(share);
                break;
            case SCHEDULED:
                // The time is passed as text formatted by generateTimeFromDate.
                sharingManager.scheduleShare(share, generateTimeFromDate(share.getQueueTime()));
                break;

        }

        getNavigationManager().reportAction("Share to Instagram Story");
    }

    /**
     * The local Intent named share hides the field, which is why the field is reached as
     * this.share. Needs assetDownload to be set.
     */
    protected void sendToInstagram() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(assetDownload.getFilePath())));
        share.setType(this.share.getMedia().getType() + "/*");
        share.putExtra(Intent.EXTRA_TEXT, this.share.getText());
        // setPackage limits the share to that app, so no chooser is shown.
        share.setPackage("com.instagram.android");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(share);

        getNavigationManager().reportAction("Share to Instagram");
    }

    /**
     * Only IMMEDIATE reports an action. QUEUE and SCHEDULED hand the Share to SharingManager.
     */
    private void shareToSnapchat(Schedule schedule) {

        switch(schedule) {
            case IMMEDIATE:
                // The launch intent is fetched before the install check but is only started when
                // the app is installed.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.snapchat.android");
                if (appInstalledOrNot("com.snapchat.android")) {
                    startActivity(intent);
                } else {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.setData(Uri.parse("market://details?id=com.snapchat.android"));
                    startActivity(marketIntent);
                }

                getNavigationManager().reportAction("Share to Snapchat");
                break;
            case QUEUE:
                sharingManager.queueShare(share);
                break;
            case SCHEDULED:
                sharingManager.scheduleShare(share, generateTimeFromDate(share.getQueueTime()));
                break;

        }

    }

    /**
     * Formats as day/short month name/four-digit year followed by 24-hour time, using the default
     * locale and time zone; hour 14, minute 30 and second 42 give 14:30:42 as the time part.
     */
    private String generateTimeFromDate(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * Upper-cases the first letter, so "twitter" becomes "Twitter". It needs a non-empty
     * originalNetwork, because substring(0,1) throws on an empty string.
     */
    @Override
    protected String getComponent() {
        return originalNetwork.substring(0,1).toUpperCase() + originalNetwork.substring(1);
    }

    @Override
    protected String getArea() {
        return "Share Modal";
    }
}
