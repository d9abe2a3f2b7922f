package com.lanlalin.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalin.android.business.api.MaintenanceManager;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.SecurityManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.model.Entity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

import roboguice.activity.RoboActionBarActivity;

/**
 * Base of every screen. Members are injected before the subclass onCreate body runs and views on
 * setContentView. On each resume the screen is reported for tracking, marked visible, checked for
 * connectivity and maintenance, and refreshed.
 */
public abstract class BaseActivity extends RoboActionBarActivity {

    /**
     * Place of NoInternetActivity (action "com.lanlalin.android.NoInternet").
     */
    private static final String NO_INTERNET_PLACE = "NoInternet";

    /**
     * Place of MaintenanceModalActivity (action "com.lanlalin.android.MaintenanceModal").
     */
    private static final String MAINTENANCE_PLACE = "MaintenanceModal";

    /**
     * getMenuId value for "no menu".
     */
    private static final int NO_MENU = -1;

    @Inject
    protected AsyncHelper asyncHelper;

    @Inject
    private NavigationManager navigationManager;

    @Inject
    private Session session;

    @Inject
    private SecurityManager securityManager;

    @Inject
    private PreferencesManager preferencesManager;

    @Inject
    private MaintenanceManager maintenanceManager;

    /**
     * Counts refresh calls, so only the newest refresh reaches refreshUi.
     */
    private int refreshCount;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once per instance, after the subclass onCreate has built its views. getActiveChannel
        // throws without channels, so those are checked first.
        if (!session.areChannelsEmpty() && session.getActiveChannel().isVembaContentSource()) {
            setUpVembaStyle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PushMessageManager posts notifications only while no screen is shown.
        session.setAppVisible(true);
        setLocation();

        if (!isConnectedToInternet()) {
            displayNoInternetModal();
        } else if (shouldCheckMaintenance()) {
            checkForMaintenance();
        }

        refresh(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        session.setAppVisible(false);
    }

    /**
     * Inflates the menu named by getMenuId, unless it is NO_MENU (-1) or 0.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int menuId = getMenuId();
        if (menuId != NO_MENU && menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The tracking area, or null for a screen that is not reported.
     */
    @Nullable
    protected abstract String getArea();

    @Nullable
    protected abstract String getSection();

    @Nullable
    protected abstract String getComponent();

    /**
     * The menu resource for this screen, or -1 for none.
     */
    protected int getMenuId() {
        return NO_MENU;
    }

    /**
     * Reports this screen's view. Skipped when getArea is null, because tracking needs an area.
     */
    protected void setLocation() {
        final String area = getArea();
        if (area != null) {
            getNavigationManager().reportView(area, getSection(), getComponent());
        }
    }

    /**
     * Loads refreshData off the UI thread and passes the rows to refreshUi on the UI thread. The
     * base reloads whatever force says; subclasses may use it to skip loads. When refreshes overlap,
     * only the newest one reaches refreshUi.
     */
    protected void refresh(boolean force) {
        final int thisRefresh = ++refreshCount;
        asyncHelper.execute(new Callable<List<? extends Entity>>() {
            @Override
            public List<? extends Entity> call() throws Exception {
                return refreshData();
            }
        }, new AsyncCallback<List<? extends Entity>>() {
            @Override
            public void onSuccess(List<? extends Entity> rows) {
                if (thisRefresh == refreshCount) {
                    refreshUi(rows);
                }
            }
        });
    }

    /**
     * Runs on a background thread. The default has no rows.
     */
    protected List<? extends Entity> refreshData() {
        return Collections.emptyList();
    }

    /**
     * Runs on the UI thread with the rows from refreshData. The default does nothing.
     */
    protected void refreshUi(List<? extends Entity> rows) {
    }

    /**
     * Called once after onCreate when the active channel is a Vemba content source. The default
     * does nothing.
     */
    protected void setUpVembaStyle() {
    }

    /**
     * Whether onResume asks MaintenanceManager if maintenance is under way.
     */
    protected boolean shouldCheckMaintenance() {
        return true;
    }

    /**
     * Called from onResume when there is no connection. Shows NoInternetActivity, except from that
     * screen itself, which would otherwise open itself again on every resume.
     */
    protected void displayNoInternetModal() {
        if (!(this instanceof NoInternetActivity)) {
            getNavigationManager().goTo(NO_INTERNET_PLACE);
        }
    }

    /**
     * The check is a blocking request, so it runs off the UI thread; a failed check shows nothing.
     */
    private void checkForMaintenance() {
        asyncHelper.execute(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return maintenanceManager.isMaintenanceUndergoing();
            }
        }, new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean undergoing) {
                if (Boolean.TRUE.equals(undergoing)) {
                    getNavigationManager().goTo(MAINTENANCE_PLACE);
                }
            }
        }, false);
    }

    protected NavigationManager getNavigationManager() {
        return navigationManager;
    }

    protected Session getSession() {
        return session;
    }

    protected SecurityManager getSecurityManager() {
        return securityManager;
    }

    protected PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    /**
     * The same instance as the asyncHelper field.
     */
    protected AsyncHelper getAsyncHelper() {
        return asyncHelper;
    }

    /**
     * True when there is an active, connected network.
     */
    protected boolean isConnectedToInternet() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo =
                connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Converts dp to whole pixels for this display.
     */
    protected int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Hides the support action bar, if the theme gives this screen one.
     */
    protected void hideActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * A new, parentless TextView for a no-data message on every call. It has no text until the
     * caller sets one.
     */
    protected TextView buildNoDataTextView() {
        final TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        final int padding = dpToPixels(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.GRAY);
        return textView;
    }

    /**
     * The string followed by the drawable shown inline at its own size, for example a message that
     * ends with the sort icon it refers to.
     */
    protected CharSequence buildTextWithImage(int stringRes, int drawableRes) {
        final SpannableStringBuilder text = new SpannableStringBuilder(getString(stringRes));
        final Drawable image = ContextCompat.getDrawable(this, drawableRes);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        text.append(' ');
        final int start = text.length();
        // The space is a stand-in character that the span draws as the image.
        text.append(' ');
        text.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Signs out (stored user, channels, session and push state) and starts sign-in in a fresh task.
     */
    protected void logout() {
        getSecurityManager().logout();
        getNavigationManager().goToClean("SignIn");
    }
}
