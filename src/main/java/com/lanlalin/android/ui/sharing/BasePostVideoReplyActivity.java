package com.lanlalin.android.ui.sharing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

import roboguice.inject.InjectView;

/**
 * The screen after recording: share, redo or save the clip. Its static fields are shared with
 * BaseMakeVideoReplyActivity and outlive each instance.
 */
public abstract class BasePostVideoReplyActivity extends BaseActivity {

    /**
     * Cleared by BaseMakeVideoReplyActivity.onCreate and discardSavedVideo; set only by saveVideo.
     */
    static boolean isSaved = false;//Is the video that is currently attached to the activity currently saved.
    static String location;//The location of the video that was copied into the gallery.
    private static String savedLocation;//The location of the current video that is on the external files section. This should be in the camera folder.

    @InjectView(R.id.video_reply_share_button)
    private View shareButton;
    @InjectView(R.id.redo_button)
    private View redoButton;
    @InjectView(R.id.save_to_gallery_button)
    private View saveButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//Hides the keyboard
        this.setContentView(R.layout.fan_comment_post_video_reply);//Set the view
        // Built by navigateToPostReply as {BaseFanResponse, temp video path}; any other shape
        // fails the casts below.
        Object[] data = (Object[]) this.getNavigationManager().getParameter();//Get the data from the navigation manager
        View view = findViewById(android.R.id.content).getRootView();

        this.bindUi((((BaseFanResponse) data[0])).getReplyInfo(), (String) data[1], location, view);

        // Set the title
        if (this.getActionBar() != null) {
            getActionBar().setTitle(String.format(this.getResources().getString(R.string.share_a_video_reply)));
        }

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before leaving, so the next screen does not see this video as saved.
                isSaved = false;//Don't save this video, it is going to be a new video
                onBackPressed();
                //Report Redo Video
                getNavigationManager().reportAction("Redo");

                redoVideo(((BaseFanResponse) data[0]));//Take the user to the make video reply activity
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {//Share button
            @Override
            public void onClick(View v) {

                //Render the video so that it can be shared, doesn't need to do it if it is already saved.
                if (!isSaved)
                    renderVideo((String) data[1], new Callable< Boolean >() {

                    @Override
                    public Boolean call() throws Exception {

                        return true;
                    }
                });

                // The dialog opens right away; it does not wait for the background render.
                openShareDialog((String) data[1]);//Open the share dialog

                //Disables the Save Button
                saveButton.setOnClickListener(null);
                saveButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);//sets it to gray so that they see that is is disabled

            }
        });
        // isSaved is static, so a video saved earlier in this process opens with Save disabled.
        if (isSaved){
            saveButton.setOnClickListener(null);
            saveButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);//sets it to gray so that they see that is is disabled
        }
        else {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //Report Save Video
                    getNavigationManager().reportAction("Save");
                    renderVideo((String) data[1], new Callable< Boolean >() {

                        @Override
                        public Boolean call() throws Exception {

                            return true;
                        }

                        }
                    );
                    // Leaves the screen right after starting the background render; the save
                    // finishes in its callback.
                    onBackPressed();
                    Toast.makeText(getApplicationContext(), "Preparing Clip and Saving!", Toast.LENGTH_SHORT).show();
                }
            });
            saveButton.getBackground().clearColorFilter();
        }
    }

    /**
     * Copies the file to DCIM/Camera/<0..999999>.mp4, records the saved state, and has the media
     * scanner index the copy. When the copy fails, the state stays unsaved and the user is told.
     */
    private void saveVideo(String tempVideoLocation) {

        int randomNum = (int) (Math.random() * (1000000));
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        File file = new File(path + File.separator + "Camera");
        file.mkdirs();
        Log.i("folder Name", file.getPath());

        String movieFile = file.getPath() + File.separator + randomNum + ".mp4";

        FileChannel src;
        try {
            src = new FileInputStream(tempVideoLocation).getChannel();
            FileChannel dst = null;

            try {
                // FileOutputStream replaces a file already at that name.
                dst = new FileOutputStream(movieFile).getChannel();
                src.transferTo(0, src.size(), dst);
            }
            finally {

                // Both channels are closed even when opening the copy or the transfer throws.
                if (null != src)
                    src.close();
                if (null != dst)
                    dst.close();
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed!", Toast.LENGTH_SHORT).show();
            return;
        }

        // discardSavedVideo deletes the file at this path when the next recording ends.
        location = tempVideoLocation;

        BasePostVideoReplyActivity.isSaved = true;
        BasePostVideoReplyActivity.savedLocation = movieFile;

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath() + File.separator + randomNum + ".mp4"))));
        Toast.makeText(getApplicationContext(), "Save Complete!", Toast.LENGTH_SHORT).show();
    }
    private void openShareDialog(String tempVideoLocation){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.video_reply_share_dialog);
        dialog.setTitle("Share Via");

        dialog.findViewById(R.id.twitter_share_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //Report Share Twitter
                getNavigationManager().reportAction("Share Twitter");

                //Launch the app if it is installed
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                if(intent != null){
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "Twitter isn't installed", Toast.LENGTH_SHORT).show();
                }
                // Each share choice closes the dialog and finishes this screen, whether or not the
                // app launched.
                dialog.cancel();
                finish();
            }
        });

        dialog.findViewById(R.id.facebook_share_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //Report Share Facebook
                getNavigationManager().reportAction("Share Facebook");

                //Launch the app if it is installed
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                if(intent != null){
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "Facebook isn't installed", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
                finish();
            }
        });
        dialog.findViewById(R.id.instagram_share_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //Report Share Instagram
                getNavigationManager().reportAction("Share Instagram");

                //Launch the app if it is installed
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                if(intent != null){
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "Instagram isn't installed", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
                finish();
            }
        });
        // Show
        dialog.show();
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new drawable is set on every resume, so a gray filter applied to the old one no longer
        // shows; the click listener is not changed.
        saveButton.setBackground(getResources().getDrawable(R.drawable.video_reply_save_button));
    }

    /**
     * The background task only raises the thread priority and returns true unless that throws. On
     * true, the callback saves the recorded clip, deletes both generated paths, then calls onResult.
     */
    private void renderVideo(String tempVideoLocation, final Callable<Boolean> onResult){

        //Stores the random video in the Documents directory.
        final String ffmpegLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + File.separator +  "Epoxy"+ File.separator + Math.random() + ".mp4";
        // Math.random() is a double in [0, 1), so each call names fresh files in Documents/Epoxy.
        final String commentLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()+ File.separator + "Epoxy"+ File.separator + Math.random() + ".png";

        getAsyncHelper().execute(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                boolean ok;
                try {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    ok = true;
                }
                catch (Exception e) {
                    ok = false;
                }

                return ok;
            }

        }, new AsyncCallback< Boolean >() {

            @Override
            public void onSuccess(Boolean result) {
                if(result){
                    try{
                        saveVideo(tempVideoLocation);
                        File videoFile = new File(ffmpegLocation);
                        videoFile.delete();
                        File commentFile = new File(commentLocation);
                        commentFile.delete();
                        onResult.call();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, false);

    }

    protected abstract void redoVideo(BaseFanResponse fanResponse);

    /**
     * Binds the UI to the reply data. Subclasses implement their own binding
     * logic.
     *
     * @param replyInfo the reply data to show
     * @param videoLocation the location of the recorded video
     * @param freeLocation the location of the saved video, if any
     * @param root the root view of the activity
     */
    protected abstract void bindUi(ReplyInfo replyInfo, String videoLocation, String freeLocation, View root);

    //Deletes the previously saved working video, if any, and resets the saved state.
    public static void discardSavedVideo(){
        // Only a saved video has a location to delete. A null location makes the File constructor
        // throw NullPointerException, which is caught here.
        if(isSaved){
            try{
                File toDestroy = new File(location);
                toDestroy.delete();
            }
            catch(Exception e){

            }
        }
        // location is left as is; only the flags are reset.
        isSaved = false;
        savedLocation = null;
    }
}
