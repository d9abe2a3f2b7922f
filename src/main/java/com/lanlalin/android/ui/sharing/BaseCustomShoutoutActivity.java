/*
 * Hosts a web page for editing a custom shoutout and links it to the native screen through a
 * JavaScript bridge named android. onCreate configures the WebView and registers the bridge;
 * onResume then loads the bundle's URL once with auth headers, so the page's calls into the bridge
 * can succeed. The page drives the flow: onReady hides the loader and passes auth values into the
 * page, and onBeforeSave and onSave show and hide the loader. onSave also turns the page's JSON
 * into a Share and moves to the share screen with the fan names and original network received at
 * start. A global layout listener infers the soft keyboard from the root view size, scrolls the
 * touched point above it and broadcasts show and hide events.
 */
package com.lanlalin.android.ui.sharing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.LockableScrollView;
import com.lanlalin.android.ui.NoCopyPasteWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class BaseCustomShoutoutActivity extends BaseActivity {

    @InjectView(R.id.web_view)
    private NoCopyPasteWebView webView;

    @InjectView(R.id.loader_holder)
    private LinearLayout loaderHolder;
    @InjectView(R.id.loader_gif)
    private ImageView loaderGif;

    @InjectView(R.id.scroll_view)
    private LockableScrollView scrollView;

    @InjectView(R.id.webview_buffer)
    private Space webviewBuffer;

    /**
     * Fan names and the original network come from the incoming bundle and are passed unchanged to
     * the share screen in onSave.
     */
    private ArrayList<String> fanNames;

    /**
     * Y position of the latest touch on the WebView, in the WebView's own coordinates;
     * onShowKeyboard uses it to decide how far to scroll.
     */
    int touchHeight;

    private String originalNetwork;

    /**
     * Stays null until the first onResume sets it, so later resumes skip reloading; isStartOrigin
     * compares the page URL against it.
     */
    private String startUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Web content debugging is for debuggable builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setContentView(R.layout.custom_shoutout_webview);

        myWebClient client = new myWebClient();
        // JavaScript is needed both by the page and by the android bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setFocusableInTouchMode(false);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new myChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page store third-party cookies; this call exists only from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }


        // The loader's background must be an AnimationDrawable, or this cast throws; it is
        // restarted in onResume and stopped when the page reports it is ready.
        AnimationDrawable logoAnimation = (AnimationDrawable) loaderGif.getBackground();
        logoAnimation.start();


        // The bridge object is exposed under the name android, so the page calls it as
        // android.onReady, android.onSave and so on.
        JavaScriptInterface jsInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jsInterface,
                "android");

        fanNames = getNavigationManager().getBundle().getStringArrayList("Fans");
        originalNetwork = getNavigationManager().getBundle().getString("Original Network");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnimationDrawable logoAnimation = (AnimationDrawable) loaderGif.getBackground();
        logoAnimation.start();

        // These headers go with the initial page load only; onReady later hands the same values to
        // the page by script.
        Map<String, String> headers = new HashMap<>(3);
        headers.put("X-Epoxy-User-Email", getSession().getUser().getEmail());
        headers.put("X-Epoxy-Auth-V2", "1");
        headers.put("X-Epoxy-Authorization-Token", getSession().getUser().getAuthenticationToken());

        // Do not load until after the jsInterface has been added, or else the android.onReady() call may fail.
        // Loaded on the first resume only, so coming back keeps the shoutout being edited.
        if (startUrl == null) {
            startUrl = getNavigationManager().getBundle().getString("URL");
            webView.loadUrl(startUrl, headers);
        }

        webView.setVisibility(View.VISIBLE);
        webView.invalidate();

        webView.setLongClickable(false);

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // Sizes the WebView to the display height minus the status bar; for example, 1920 minus 63
        // gives 1857 pixels.
        params.height = getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight();
        webView.setLayoutParams(params);

        // Records each touch's y position and returns false, so the WebView still handles the
        // touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchHeight = (int) event.getY();
                return false;
            }
        });

        // Runs on every resume; the attached flag keeps the layout listener from being added
        // twice.
        attachKeyboardListeners();
    }

    /**
     * A shown keyboard shrinks rootLayout while its root view keeps its height, so their
     * difference minus the status bar estimates the keyboard height. For example, a root view of
     * 1920, a layout of 1100 and a status bar of 63 give a difference of 820 and a keyboard of
     * 757; a difference of 63 or less counts as hidden. This runs on every layout pass, so the
     * same broadcast can be sent many times.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int statusBar = getStatusBarHeight();

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseCustomShoutoutActivity.this);
            // Check first if it's keyboard.
            if (heightDiff <= statusBar) {
                onHideKeyboard();
                Intent intent = new Intent("KeyboardWillHide");
                broadcastManager.sendBroadcast(intent);
            }
            else {
                int keyboardHeight = heightDiff - statusBar;
                onShowKeyboard(keyboardHeight);
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", keyboardHeight);
                broadcastManager.sendBroadcast(intent);
            }
        }
    };

    private boolean keyboardListenersAttached = false;
    private ViewGroup rootLayout;

    /**
     * If the touch was at or below the keyboard height, scrolls to the difference; for example, a
     * touch at 1000 with a 757-pixel keyboard scrolls to 243, and a touch at 500 does not scroll.
     * Scrolling is then locked until onHideKeyboard unlocks it.
     */
    protected void onShowKeyboard(int keyboardHeight) {
        if (keyboardHeight <= touchHeight) {
            int diff = touchHeight - keyboardHeight;
            scrollView.smoothScrollTo(0, diff);
        }
        scrollView.setScrollingEnabled(false);
    }

    protected void onHideKeyboard() {
        scrollView.setScrollingEnabled(true);
    }

    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        // rootLayout is assigned only here, so the layout listener and onDestroy both depend on
        // this method having run.
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener only if it was added, because rootLayout is unset otherwise.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Back asks for confirmation first; only the yes button runs the inherited back handling, so a
     * single press does not leave the editor.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.are_you_sure_you_want_to_leave)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BaseCustomShoutoutActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Links the page follows are loaded in this same WebView rather than handed to another app.
     */
    private class myWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return (false);
        }
    }

    private class myChromeClient extends WebChromeClient
    {
        /**
         * Shows the page's confirm() as a native dialog: OK confirms, while Cancel and dismissal
         * cancel. Returning true tells the WebView this dialog handles the result.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            new AlertDialog.Builder(BaseCustomShoutoutActivity.this).setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.cancel();
                                }
                            })
                    .setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        public void onDismiss(DialogInterface dialog)
                        {
                            result.cancel();
                        }
                    })
                    .create().show();
            return true;
        }
    }

    /** Bridge exposed to the page's JavaScript as "android". */
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        /**
         * Called by the page once it is ready.
         *
         * @param mediaJSON A string of JSON describing the media object.
         */
        public void onReady(String mediaJSON) {
            // Bridge methods run on a WebView background thread, so view changes are posted to the
            // UI thread.
            BaseCustomShoutoutActivity.this.runOnUiThread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void run() {
                    loaderHolder.setVisibility(View.GONE);
                    AnimationDrawable logoAnimation = (AnimationDrawable) loaderGif.getBackground();
                    logoAnimation.stop();
                    webView.setVisibility(View.VISIBLE);
                    webView.invalidate();
                    // The loader is hidden in every case, but the auth script runs only when the
                    // current page has the same scheme and host as the start URL.
                    if (!isStartOrigin(webView.getUrl())) {
                        return;
                    }
                    // JSONObject.quote escapes and quotes the email and token, so they form valid
                    // string literals in the object passed to getEpoxyAuthHeaders.
                    String script = "getEpoxyAuthHeaders({\"X-Epoxy-User-Email\":" + JSONObject.quote(getSession().getUser().getEmail()) + ", " + "\"X-Epoxy-Auth-V2\":\"1\", " +
                            "\"X-Epoxy-Authorization-Token\":" + JSONObject.quote(getSession().getUser().getAuthenticationToken()) + "})";
                    webView.evaluateJavascript(script, null);
                }
            });
        }

        @JavascriptInterface
        /**
         * Called when after the user enters the editing view.
         *
         * @param incomingJSON A string of JSON object that may be sent to the
         * editing view.
         */
        public void onEditingEntered(String incomingJSON) {
        }

        @JavascriptInterface
        /**
         * Called after the user exits the editing view.
         *
         * @param mediaJSON A string of JSON representing the new properties of the
         * media.
         */
        public void onEditingExited(String mediaJSON) { }

        @JavascriptInterface
        /**
         * Called when the user presses the "Save" button.
         *
         * @param mediaJSON A string of JSON representing the new properties of the
         * media.
         */
        public void onBeforeSave(String mediaJSON) {
            BaseCustomShoutoutActivity.this.runOnUiThread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void run() {
                    // Shows the loader and hides the page while it saves; onSave stops and hides
                    // the loader again.
                    loaderHolder.setVisibility(View.VISIBLE);
                    AnimationDrawable logoAnimation = (AnimationDrawable) loaderGif.getBackground();
                    logoAnimation.start();
                    webView.setVisibility(View.GONE);
                    webView.invalidate();
                }
            });
        }

        @JavascriptInterface
        /**
         * Called when the user presses the "Save" button.
         *
         * @param mediaJSON A string of JSON representing the new properties of the
         * media.
         */
        public void onSave(String mediaJSON) {
            BaseCustomShoutoutActivity.this.runOnUiThread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void run() {
                    AnimationDrawable logoAnimation = (AnimationDrawable) loaderGif.getBackground();
                    logoAnimation.stop();
                    loaderHolder.setVisibility(View.GONE);
                }
            });

            // The page's JSON is parsed into a Share and sent on, together with the fan names and
            // original network from the incoming bundle.
            Bundle toSend = new Bundle();
            toSend.putSerializable("Share", Share.fromJSON(mediaJSON));
            toSend.putStringArrayList("Fans", fanNames);
            toSend.putString("Original Network", originalNetwork);
            getNavigationManager().goTo("ShareShoutoutActivity", toSend);
        }

        @JavascriptInterface
        /**
         * Called when the user presses the "Cancel" button.
         *
         * @param mediaJSON A string of JSON representing the new properties of the
         * media.
         */
        public void onCancel(String mediaJSON) {
            // Goes through onBackPressed, so cancelling from the page still asks the user to
            // confirm.
            BaseCustomShoutoutActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void Track(String incomingJSON) {
            try {
                JSONObject event = new JSONObject(incomingJSON);
                // An event with one key is reported as its category alone; otherwise it is
                // reported as category, dash, label, so category Edit with label Font gives "Edit
                // - Font". Bad JSON or a missing key throws, the exception is caught and printed,
                // and nothing is reported.
                if (event.length() == 1) {
                    getNavigationManager().reportAction(event.getString("category"));
                } else {
                    String action = event.getString("category");
                    action += " - " + event.getString("label");
                    getNavigationManager().reportAction(action);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    } /* end class JavaScriptInterface */

    @Override
    protected String getArea() {
        // Capitalizes the first letter of the original network, so twitter becomes Twitter; the
        // value must be non-null and non-empty, or this line throws.
        return originalNetwork.substring(0, 1).toUpperCase() + originalNetwork.substring(1);
    }

    @Override
    protected String getSection() {
        return "Shoutout";
    }

    @Override
    protected String getComponent() {
        return null;
    }

    /**
     * Compares only scheme and host, ignoring case, so another path on the same host matches. A
     * null URL on either side, or a start URL with no host or scheme, gives false.
     */
    private boolean isStartOrigin(String url) {
        if (startUrl == null || url == null) {
            return false;
        }
        Uri start = Uri.parse(startUrl);
        Uri current = Uri.parse(url);
        return start.getHost() != null
                && start.getHost().equalsIgnoreCase(current.getHost())
                && start.getScheme() != null
                && start.getScheme().equalsIgnoreCase(current.getScheme());
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if it is not found, the id is 0
     * and the height is 0, and the keyboard check then treats any height difference above 0 as a
     * keyboard.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
