package com.lanlalin.android.ui.sharing;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.ui.BaseActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Records a front-camera clip while the record button is held, then passes the temp file path to
 * navigateToPostReply. Subclasses supply bindUi and navigateToPostReply.
 */
public abstract class BaseMakeVideoReplyActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    //Create the temporary location where Media Recorder temporarily stores the video.
    private static final String tempVideoLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()
            + File.separator + "Epoxy" + File.separator + "tempFile.mp4";

    /**
     * Static, so it lives for the whole process: the coach mark shows only on the first open after
     * the process starts.
     */
    private static boolean hasUsedBefore = false;//Has the user Used this activity before, controls whether the Coach Mark is seen.

    /**
     * Set only by getPreviewSize and used as the recording frame size; both stay 0 until a 16:9
     * preview size has been chosen.
     */
    private int videoWidth;
    private int videoHeight;
    private Camera camera;//We need the camera for when we're actually looking at the camera.
    @InjectView(R.id.record_button)
    private View recordButton;
    @InjectView(R.id.video_reply_progress_bar)
    private ProgressBar videoProgressBar;
    private TextureView previewScreen;
    private MediaRecorder recorder;//The recorder for the video.
    private boolean isRecording = false;//Is the record button held down.
    private boolean cameraConfigured = false;//Is the camera running
    private BaseFanResponse fanResponse;//The fan comment being replied to.
    private boolean isPreview = false;//Is there a live view from the camera.
    /**
     * Long.MAX_VALUE makes now - startTime negative before any recording, so endVideo treats an
     * early call as too short.
     */
    private long startTime = Long.MAX_VALUE;//Starting time for the recording

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Clears the post screen's static state before the base setup runs, so no earlier save
        // carries over into this recording.
        BasePostVideoReplyActivity.location = null;//Ensure that the activity is set to a fresh state.
        BasePostVideoReplyActivity.isSaved = false;//Ensure that the activity is set to a fresh state.
        super.onCreate(savedInstanceState);

        // The camera is reopened in onResume when null and released in onSurfaceTextureDestroyed.
        camera = Camera.open(findFrontCamera());
        camera.getParameters();
        this.setContentView(R.layout.fan_comment_make_video_reply_large);//Set the View.

        fanResponse = (BaseFanResponse) getNavigationManager().getParameter();//Get the fan comment from the navigationManager

        getNavigationManager().reportView(null, null, "Video Reply");//Report the Video Reply view.

        if (!hasUsedBefore) {//If the user has not used this activity item before, then we explain a few things to the user through a coachmark.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);//Sets up the Dialog
            dialog.setContentView(R.layout.video_reply_coachmark_dialog);
            dialog.findViewById(R.id.dismiss_button).setOnClickListener(new View.OnClickListener() {//When dismissed, the coachmark pops off the screen.

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            hasUsedBefore = true;
            dialog.show();
        }

        View view = findViewById(android.R.id.content).getRootView();//Bind the reply info to the root view.
        bindUi(fanResponse.getReplyInfo(), view);

        // Set the title
        if (this.getActionBar() != null) {
            getActionBar().setTitle(String.format(this.getResources().getString(R.string.record_a_video_reply)));
        }

        //Progress bar goes to 15 seconds
        videoProgressBar.setMax(15000);

        //Sets the surface view of the camera after construction.
        previewScreen = (TextureView) this.findViewById(R.id.preview_holder);
        previewScreen.setSurfaceTextureListener(this);

        recordButton.setOnTouchListener(new View.OnTouchListener() {//Logic for if record is hit or not.

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean consumed = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The setup order is required by MediaRecorder: unlock before setCamera,
                    // sources before setProfile, output file after the profile, prepare before
                    // start.
                    recordButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                    recorder = new MediaRecorder();//Attempt to begin the media recorder
                    // The camera must be unlocked before MediaRecorder can use it; endVideo
                    // reconnects it afterwards.
                    camera.unlock();
                    recorder.setCamera(camera);
                    recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

                    // Takes the front camera's low profile and overrides it: 15 fps, preview size,
                    // H.264, 2 Mbit/s. Worked example: 2,000,000 bit/s over 15 s is about 3.75 MB
                    // of video.
                    CamcorderProfile profile = CamcorderProfile.get(findFrontCamera(), CamcorderProfile.QUALITY_LOW);
                    profile.videoFrameRate=15;
                    profile.videoFrameHeight=videoHeight;
                    profile.videoFrameWidth=videoWidth;
                    profile.videoCodec=MediaRecorder.VideoEncoder.H264;
                    profile.quality=CamcorderProfile.QUALITY_720P;
                    profile.videoBitRate=2000000;
                    recorder.setProfile(profile);
                    // 15500 ms leaves 500 ms beyond the 15000 ms progress bar; updateProgBar also
                    // ends the video at 15500 ms.
                    recorder.setMaxDuration(15500);
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
                    File file = new File(path + File.separator + "Epoxy");
                    // Creates Documents/Epoxy so tempVideoLocation has a parent; the result is
                    // ignored because an existing folder is fine.
                    file.mkdirs();

                    recorder.setOutputFile(tempVideoLocation);//Output file for videos.
                    // Only sets rotation metadata for playback: 270 in portrait, 90 in landscape.
                    // It must be set before prepare.
                    if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)
                        recorder.setOrientationHint(270);
                    else
                        recorder.setOrientationHint(90);
                    try {

                        // Taken before prepare, so the elapsed times below include the prepare
                        // time.
                        startTime = Calendar.getInstance().getTimeInMillis();
                        recorder.prepare();
                        recorder.start();

                        isRecording = true;
                        // Created on the touch-event thread, so both runnables run on that same
                        // thread.
                        final Handler handler = new Handler();//We need a handler to handle the display of video progress of the fly of progress bar and the countdown of counter.

                        Runnable beginProgBar = new Runnable() {

                            @Override
                            public void run() {

                                long current = Calendar.getInstance().getTimeInMillis() - startTime;
                                while (current < 1000) {
                                    current = Calendar.getInstance().getTimeInMillis() - startTime;//Busy-wait until at least a second has passed since recording started.
                                }

                                ObjectAnimator anim = ObjectAnimator.ofInt(videoProgressBar, "progress", 0, 15000);
                                anim.setDuration(15000);//Animate the progress bar over 15 seconds
                                anim.setInterpolator(new LinearInterpolator());
                                anim.start();
                            }
                        };

                        handler.post(beginProgBar);

                        Runnable updateProgBar = new Runnable() {

                            @Override
                            public void run() {

                                long current = Calendar.getInstance().getTimeInMillis() - startTime;
                                while (current < 1000) {
                                    current = Calendar.getInstance().getTimeInMillis() - startTime;
                                }
                                if (current >= 15500) {
                                    endVideo();
                                }
                                else if (isRecording) {//Synch the text counter to the current progress bar, if still recording.
                                    // The first second is waited out, so the counter lags by one.
                                    // Worked example: 4200 ms gives 4 - 1 = 3.
                                    int elapsedSeconds = ((int) (current / 1000)) - 1;
                                    TextView text = (TextView) findViewById(R.id.time_counter);
                                    text.setText(Integer.toString(elapsedSeconds));
                                    handler.postDelayed(this, 1000);
                                }
                                // Once recording has stopped, this tick resets the bar and the
                                // counter to 0 and does not reschedule.
                                if (!isRecording || current < 1000) {
                                    ObjectAnimator anim = ObjectAnimator.ofInt(videoProgressBar, "progress", 0, 0);
                                    anim.setDuration(15000);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.start();
                                    videoProgressBar.setProgress(0);
                                    TextView text = (TextView) findViewById(R.id.time_counter);
                                    text.setText(Integer.toString(0));
                                }
                            }
                        };

                        handler.post(updateProgBar);
                    }

                    catch (Throwable e) {//If for some reason the recorder fails to prepare or start, the method catches the exception.
                        Log.v("ffmpeg", e.toString());
                        Toast.makeText(getApplicationContext(), "Error recording video", Toast.LENGTH_SHORT).show();
                        // Nothing was recorded: free the recorder, and let endVideo treat the release as too short.
                        recorder.release();
                        recorder = null;
                        startTime = Long.MAX_VALUE;
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {//We let go of the button.

                    //Clear the Color Filter
                    recordButton.getBackground().clearColorFilter();

                    //Make it the new video.
                    BasePostVideoReplyActivity.discardSavedVideo();
                    // True only when endVideo moved on to the post screen.
                    consumed = endVideo();
                }
                else {
                    // Other actions are not consumed.
                    consumed = false;
                }
                return consumed;
            }

        });

    }

    @Override
    protected int getMenuId() {
        return R.menu.video_reply_menu;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            camera = Camera.open(findFrontCamera());
        }
        startPreview();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Picks the first supported 16:9 size, then any later 16:9 size with a larger area. Worked example:
     * from 640x480, 1280x720, 1920x1080, 640x480 is skipped (5760 != 7680), 1280x720 is taken, and
     * 1920x1080 replaces it. With no 16:9 size it returns null and leaves videoWidth/videoHeight
     * unchanged.
     */
    private Camera.Size getPreviewSize(int w, int h, Camera.Parameters params) {

        Camera.Size result = null;
        List<Camera.Size> allSizes = params.getSupportedPreviewSizes();//Get all supported sizes for preview.
        for (Camera.Size size : allSizes) {//Start from the first 16:9 size, then take any larger 16:9 one.
            Log.v("camera", size.width + ":width " + size.height + ":height");
            if (result == null && size.width * 9 == size.height * 16) {
                result = size;
            }
            else if (result != null && size.width * 9 == size.height * 16) {
                int resultArea = result.width * result.height;
                int newArea = size.width * size.height;
                if (newArea > resultArea)
                    result = size;
            }
        }
        if (result != null) {
            this.videoWidth = result.width;
            this.videoHeight = result.height;
        }
        return (result);
    }

    /**
     * Does nothing until onSurfaceTextureAvailable has configured the camera, so an early call
     * from onResume is harmless.
     */
    private void startPreview() {//Starts the camera.
        if (cameraConfigured && camera != null) {

            camera.startPreview();
            isPreview = true;
        }
    }

    /**
     * Index of the first front-facing camera, or 0 when there is none.
     */
    private int findFrontCamera() {

        int bestCamera = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo newInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, newInfo);
            if (newInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                bestCamera = i;
                break;
            }
        }
        return bestCamera;
    }

    /**
     * Stops and releases the recorder. Under 3500 ms elapsed, it warns, restarts the preview and
     * resets the bar; otherwise it opens the post screen and finishes. Returns true only in the
     * second case.
     */
    private boolean endVideo() {

        boolean passedOn = false;
        try {
            if (isRecording && null != recorder) {
                recorder.stop();
                recorder.release();
                recorder = null;

                isRecording = false;

            }
            // Worked example: releasing at 3400 ms keeps the user here; at 3600 ms the clip is
            // passed on.
            if (Calendar.getInstance().getTimeInMillis() - this.startTime < 3500) {
                Toast.makeText(this.getApplicationContext(), "Videos must be at least 3 seconds long", Toast.LENGTH_LONG).show();

                // stop earlier preview and tell camera to continue.

                if (isPreview) {
                    camera.stopPreview();
                }
                try {
                    // Takes the camera back from MediaRecorder after the earlier unlock, before
                    // the preview restarts.
                    camera.reconnect();
                    camera.startPreview();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                ObjectAnimator anim = ObjectAnimator.ofInt(videoProgressBar, "progress", 0, 0);//Resets the video progress bar
                anim.setDuration(15000);
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
                videoProgressBar.setProgress(0);// Reset the progress bar.
            }
            else {
                previewScreen.setEnabled(false);
                navigateToPostReply(new Object[] { this.getNavigationManager().getParameter(), tempVideoLocation });//Takes the user to the post reply activity.
                this.finish();
                passedOn = true;
            }
        }
        catch (Exception e) {
            ObjectAnimator anim = ObjectAnimator.ofInt(videoProgressBar, "progress", 0, 0);//Resets the video progress bar
            anim.setDuration(15000);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
            videoProgressBar.setProgress(0);// Reset the progress bar.
            isRecording = false;
        }
        return passedOn;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Teardown order: preview, then recorder, then camera. Nulling camera lets onResume
        // reopen it.
        if (isPreview)
            camera.stopPreview();//If the surface is destroyed after the user moved away from the current activity, time to stop all the connections to the camera and the recorder
        if (isRecording && null != recorder) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
        }
        camera.release();
        camera = null;
        isPreview = false;

        // True tells TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        if (camera != null && surface != null) {

            try {
                camera.setDisplayOrientation(90);

                //The front facing camera previews mirrored by default, so flip it horizontally.
                Matrix matrix = new Matrix();
                // Mirrors the preview horizontally; the translate keeps it in view. Worked
                // example: x = 0 maps to width, and x = width maps to 0.
                matrix.setScale(-1, 1);
                matrix.postTranslate(width, 0);
                previewScreen.setTransform(matrix);

                camera.setPreviewTexture(surface);
            }
            catch (Throwable t) {
                Log.e("PreviewDemo-surface", "Exception in setPreviewDisplay()", t);
            }

            // Parameters are set once per instance. With no 16:9 size, cameraConfigured stays
            // false and the preview never starts.
            if (!cameraConfigured) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = getPreviewSize(width, height, parameters);
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                    camera.setParameters(parameters);
                    cameraConfigured = true;
                }
            }
        }
        startPreview();
    }

    /**
     * Binds the UI to the reply data. Subclasses implement their own binding
     * logic.
     *
     * @param replyInfo the reply data to show
     * @param root the root view of the activity
     */
    protected abstract void bindUi(ReplyInfo replyInfo, View root);

    /**
     * Receives {navigation parameter, temp video path}; BasePostVideoReplyActivity casts data[0]
     * to BaseFanResponse and data[1] to String, so the order and types must stay.
     */
    protected abstract void navigateToPostReply(Object[] params);
}
