/*
 * Shows per-channel notification settings for the YouTube, Twitter, Instagram and Facebook
 * accounts synced to the active channel, and saves each change through PreferencesManager.
 * onCreate inflates the layout and calls setupSection once per network; refreshUi later re-runs it
 * for Twitter, Instagram and Facebook. setupSection shows either the network's options or its
 * connect prompt, fills two spinners (an auto level and a manual threshold), and attaches
 * listeners. Every switch toggle or new spinner choice ends in updateNetwork, which works out OFF,
 * AUTO or MANUAL from the switch and the visible check mark and saves it off the UI thread.
 */
package com.lanlalin.android.ui.settings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Network.NotificationSetting;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.ui.BaseActivity;
import com.google.common.base.Objects;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class ActivityFeedNotificationsSettingsActivity extends BaseActivity {
  @Inject
  private PreferencesManager preferencesManager;
  @InjectView(R.id.facebookSection)
  private View facebookSection;
  @InjectView(R.id.facebook)
  private Switch facebook;
  @InjectView(R.id.facebookOptions)
  private View facebookOptions;
  @InjectView(R.id.facebookConnectContainer)
  private View facebookConnectContainer;
  @InjectView(R.id.facebookContainer)
  private View facebookContainer;
  @InjectView(R.id.twitterSection)
  private View twitterSection;
  @InjectView(R.id.twitter)
  private Switch twitter;
  @InjectView(R.id.twitterOptions)
  private View twitterOptions;
  @InjectView(R.id.twitterConnectContainer)
  private View twitterConnectContainer;
  @InjectView(R.id.twitterContainer)
  private View twitterContainer;
  @InjectView(R.id.instagramSection)
  private View instagramSection;
  @InjectView(R.id.instagram)
  private Switch instagram;
  @InjectView(R.id.instagramContainer)
  private View instagramContainer;
  @InjectView(R.id.instagramConnectContainer)
  private View instagramConnectContainer;
  @InjectView(R.id.instagramOptions)
  private View instagramOptions;
  @InjectView(R.id.youtube)
  private Switch youtube;
  @InjectView(R.id.youtubeContainer)
  private View youtubeContainer;
  @InjectView(R.id.youtubeOptions)
  private View youtubeOptions;
  @InjectView(R.id.manualTwitterNotifications)
  private Spinner manualTwitterNotifications;
  @InjectView(R.id.manualInstagramNotifications)
  private Spinner manualInstagramNotifications;
  @InjectView(R.id.autoTwitterNotifications)
  private Spinner autoTwitterNotifications;
  @InjectView(R.id.autoInstagramNotifications)
  private Spinner autoInstagramNotifications;
  @InjectView(R.id.autoTwitterNotificationsCheck)
  private View autoTwitterNotificationsCheck;
  @InjectView(R.id.autoInstagramNotificationsCheck)
  private View autoInstagramNotificationsCheck;
  @InjectView(R.id.manualTwitterNotificationsCheck)
  private View manualTwitterNotificationsCheck;
  @InjectView(R.id.manualInstagramNotificationsCheck)
  private View manualInstagramNotificationsCheck;
  @InjectView(R.id.manualFacebookNotifications)
  private Spinner manualFacebookNotifications;
  @InjectView(R.id.autoFacebookNotifications)
  private Spinner autoFacebookNotifications;
  @InjectView(R.id.autoFacebookNotificationsCheck)
  private View autoFacebookNotificationsCheck;
  @InjectView(R.id.manualFacebookNotificationsCheck)
  private View manualFacebookNotificationsCheck;
  @InjectView(R.id.autoYoutubeNotifications)
  private Spinner autoYoutubeNotifications;
  @InjectView(R.id.manualYoutubeNotifications)
  private Spinner manualYoutubeNotifications;
  @InjectView(R.id.autoYoutubeNotificationsCheck)
  private View autoYoutubeNotificationsCheck;
  @InjectView(R.id.manualYoutubeNotificationsCheck)
  private View manualYoutubeNotificationsCheck;

  /**
   * Fade duration used by hide and reveal; it is read at the end of onCreate, so the hide and
   * reveal calls made by setupSection inside onCreate still see 0 and change alpha without a
   * visible fade.
   */
  private int mShortAnimationDuration;

  /**
   * Spinner adapter for the auto notification level, offering the values 1 through 10 shown as
   * plain numbers.
   */
  private class AutoCommentsAdapter extends ArrayAdapter<Integer> {
    public AutoCommentsAdapter() {
      super(ActivityFeedNotificationsSettingsActivity.this, android.R.layout.simple_spinner_item,
          new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // The cast assumes any recycled view is a TextView, which holds because this method only
      // ever creates TextViews.
      TextView row = (TextView) convertView;
      if (convertView == null) {
        row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
      }
      row.setText(getItem(position).toString());
      row.setTextSize(15);
      return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      // Reuses the closed-spinner row and only adds 20dp padding on each side, so dropdown entries
      // show the same text as the selected row.
      TextView view = (TextView) getView(position, convertView, parent);
      view.setGravity(Gravity.CENTER);
      view.setPadding(dpToPixels(20), dpToPixels(20), dpToPixels(20), dpToPixels(20));
      return view;
    }
  }

  /**
   * Spinner adapter for the manual threshold, from 500 up to 2,500,000, with the labels shortened
   * to k or m.
   */
  private class ManualAdapter extends ArrayAdapter<Integer> {
    public ManualAdapter() {
      super(ActivityFeedNotificationsSettingsActivity.this, android.R.layout.simple_spinner_item,
          new Integer[] { 500, 1000, 5000, 10000, 25000, 50000, 100000, 250000, 500000, 1000000, 2500000 });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView row = (TextView) convertView;
      if (convertView == null) {
        row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
      }
      String text;
      // Whole multiples print as integers and other values as decimals: 25000 gives "25k", 2500000
      // gives 2500000 / 1e6 = 2.5 and so "2.5m", and 500 stays "500".
      if (getItem(position) >= 1000000) {
        if (getItem(position) % 1000000 == 0) {
          text = getItem(position) / 1000000 + "m";
        } else {
          text = (double) getItem(position) / 1e6 + "m";
        }
      } else if (getItem(position) >= 1000) {
        if (getItem(position) % 1000 == 0) {
          text = getItem(position) / 1000 + "k";
        } else {
          text = (double) getItem(position) / 1e3 + "k";
        }
      } else {
        text = getItem(position).toString();
      }
      // The last entry gets a "+" suffix, so the largest threshold reads "2.5m+" here.
      if (position == getCount() - 1) {
        text += "+";
      }
      row.setText(text);
      row.setTextSize(15);
      return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      TextView view = (TextView) getView(position, convertView, parent);
      view.setGravity(Gravity.CENTER);
      view.setPadding(dpToPixels(20), dpToPixels(20), dpToPixels(20), dpToPixels(20));
      return view;
    }
  }

  /**
   * Manual threshold adapter used for Facebook instead of ManualAdapter, with a smaller range from
   * 10 to 2500; labels follow the same k/m rules, so the last entry reads "2.5k+".
   */
  private class FacebookManualAdapter extends ArrayAdapter<Integer> {
    public FacebookManualAdapter() {
      super(ActivityFeedNotificationsSettingsActivity.this, android.R.layout.simple_spinner_item,
        new Integer[] { 10, 25, 50, 100, 250, 500, 1000, 2500 });
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView row = (TextView) convertView;
      if (convertView == null) {
        row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
      }
      String text;
      if (getItem(position) >= 1000000) {
        if (getItem(position) % 1000000 == 0) {
          text = getItem(position) / 1000000 + "m";
        } else {
          text = (double) getItem(position) / 1e6 + "m";
        }
      } else if (getItem(position) >= 1000) {
        if (getItem(position) % 1000 == 0) {
          text = getItem(position) / 1000 + "k";
        } else {
          text = (double) getItem(position) / 1e3 + "k";
        }
      } else {
        text = getItem(position).toString();
      }
      if (position == getCount() - 1) {
        text += "+";
      }
      row.setText(text);
      row.setTextSize(15);
      return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      TextView view = (TextView) getView(position, convertView, parent);
      view.setGravity(Gravity.CENTER);
      view.setPadding(dpToPixels(20), dpToPixels(20), dpToPixels(20), dpToPixels(20));
      return view;
    }
  }

  /**
   * Selection listener that remembers the last position and forwards only real changes to the
   * no-argument onItemSelected. Seeded with the position passed to setSelection, it ignores a
   * callback that reports that same position, so showing the saved value does not trigger another
   * save.
   */
  private abstract static class FixedOnItemSelectedListener implements
      AdapterView.OnItemSelectedListener {
    private int lastPosition;

    private FixedOnItemSelectedListener(int initialPosition) {
      this.lastPosition = initialPosition;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if (position != lastPosition) {
        lastPosition = position;
        onItemSelected();
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    protected abstract void onItemSelected();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.push_notifications_settings);

    // The sync objects come from the session's active channel; a network with no sync object is
    // treated as not connected by setupSection.
    Syncs syncs = getSession().getActiveChannel().getSyncs();

    // YouTube passes null for the unconnected container because it has no connect prompt;
    // setupSection checks for null before touching it.
    setupSection(syncs.getYouTube(), youtubeContainer, null, youtube, youtubeOptions,
        autoYoutubeNotificationsCheck, autoYoutubeNotifications,
        manualYoutubeNotificationsCheck, manualYoutubeNotifications);

    setupSection(syncs.getTwitter(), twitterContainer, twitterConnectContainer, twitter,
        twitterOptions, autoTwitterNotificationsCheck, autoTwitterNotifications,
        manualTwitterNotificationsCheck, manualTwitterNotifications);

    setupSection(syncs.getInstagram(), instagramContainer, instagramConnectContainer, instagram,
        instagramOptions, autoInstagramNotificationsCheck, autoInstagramNotifications,
        manualInstagramNotificationsCheck, manualInstagramNotifications);

    setupSection(syncs.getFacebook(), facebookContainer, facebookConnectContainer, facebook,
        facebookOptions, autoFacebookNotificationsCheck, autoFacebookNotifications,
        manualFacebookNotificationsCheck, manualFacebookNotifications);

    // Each connect button reports an analytics action and then navigates to that network's connect
    // screen by name.
    twitterSection.findViewById(R.id.connectTwitter).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getNavigationManager().reportAction("Channel Settings", "Push Notifications", null,
            "Connect Twitter");
        getNavigationManager().goTo("TwitterConnect");
      }
    });

    instagramSection.findViewById(R.id.connectInstagram).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getNavigationManager().reportAction("Channel Settings", "Push Notifications", null,
                "Connect Instagram");
            getNavigationManager().goTo("InstagramConnect");
          }
        }
    );

    facebookSection.findViewById(R.id.connectFacebookFragment).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getNavigationManager().reportAction("Channel Settings", "Push Notifications", null,
                "Connect Facebook");
            getNavigationManager().goTo("FacebookConnect");
          }
        });

    // Retrieve and cache the system's default "short" animation time.
    mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  /**
   * Rebuilds the Twitter, Instagram and Facebook sections from the current session data, for
   * example after a network has been connected. Each call replaces the adapters and listeners set
   * up earlier.
   */
  @Override
  protected void refreshUi(List<? extends Entity> rows) {
    Syncs syncs = getSession().getActiveChannel().getSyncs();

    setupSection(syncs.getTwitter(), twitterContainer, twitterConnectContainer, twitter,
        twitterOptions, autoTwitterNotificationsCheck, autoTwitterNotifications,
        manualTwitterNotificationsCheck, manualTwitterNotifications);

    setupSection(syncs.getInstagram(), instagramContainer, instagramConnectContainer, instagram,
        instagramOptions, autoInstagramNotificationsCheck, autoInstagramNotifications,
        manualInstagramNotificationsCheck, manualInstagramNotifications);

    setupSection(syncs.getFacebook(), facebookContainer, facebookConnectContainer, facebook,
        facebookOptions, autoFacebookNotificationsCheck, autoFacebookNotifications,
        manualFacebookNotificationsCheck, manualFacebookNotifications);
  }

  /**
   * Hides both the YouTube section and its options panel.
   */
  @Override
  protected void setUpVembaStyle() {
    findViewById(R.id.youtubeSection).setVisibility(View.GONE);
    youtubeOptions.setVisibility(View.GONE);
  }

  /**
   * Binds one network's views to its sync object. A non-null network shows the connected container
   * and options, sets the switch, the enabled state and the check marks from the stored setting,
   * and then attaches fresh adapters and listeners. A null network shows only the connect prompt,
   * if one was passed.
   */
  private void setupSection(final Network network, View connectedContainer,
      View unconnectedContainer, final Switch networkSwitch, final View options,
      final View autoNotificationsCheck, final Spinner autoNotifications,
      final View manualNotificationsCheck, final Spinner manualNotifications) {
    if (network != null) {
      connectedContainer.setVisibility(View.VISIBLE);
      if (unconnectedContainer != null) {
        unconnectedContainer.setVisibility(View.GONE);
      }
      options.setVisibility(View.VISIBLE);

      // When the setting is OFF, the options are dimmed, both spinners are disabled and both check
      // marks are hidden; any other value turns the switch on.
      if (network.getMobileNotificationSetting() == NotificationSetting.OFF) {
        networkSwitch.setChecked(false);
        hide(options);
        autoNotifications.setEnabled(false);
        manualNotifications.setEnabled(false);
        autoNotificationsCheck.setVisibility(View.INVISIBLE);
        manualNotificationsCheck.setVisibility(View.INVISIBLE);
      } else {
        networkSwitch.setChecked(true);
        reveal(options);
        autoNotifications.setEnabled(true);
        manualNotifications.setEnabled(true);

        // Exactly one check mark is visible for AUTO or MANUAL; for any other value the check
        // marks keep their previous visibility.
        switch (network.getMobileNotificationSetting()) {
          case AUTO:
            autoNotificationsCheck.setVisibility(View.VISIBLE);
            manualNotificationsCheck.setVisibility(View.INVISIBLE);
            break;
          case MANUAL:
            autoNotificationsCheck.setVisibility(View.INVISIBLE);
            manualNotificationsCheck.setVisibility(View.VISIBLE);
            break;
          default:
            break;
        }
      }

      networkSwitch
          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked) {
                reveal(options);
                autoNotifications.setEnabled(true);
                manualNotifications.setEnabled(true);
                // If the network was off, neither check is visible, so turning it on defaults to
                // AUTO; otherwise the earlier mode is kept. updateNetwork reads this check to
                // choose the setting.
                if (autoNotificationsCheck.getVisibility() == View.INVISIBLE
                    && manualNotificationsCheck.getVisibility() == View.INVISIBLE) {
                  autoNotificationsCheck.setVisibility(View.VISIBLE);
                }
              } else {
                hide(options);
                autoNotifications.setEnabled(false);
                manualNotifications.setEnabled(false);
              }
              updateNetwork(network, networkSwitch, autoNotificationsCheck, autoNotifications,
                  manualNotifications);
            }
          });

      AutoCommentsAdapter autoCommentsAdapter = new AutoCommentsAdapter();
      autoNotifications.setAdapter(autoCommentsAdapter);

      // Preselects the stored notification level, falling back to position 0 (level 1) when the
      // stored value is not in the 1 to 10 list.
      int autoPosition = findPosition(autoCommentsAdapter, network.getNotificationLevel());
      autoNotifications.setSelection(autoPosition);
      // Choosing an auto level switches the mode to AUTO by moving the check mark before saving,
      // because updateNetwork derives the mode from which check is visible.
      autoNotifications
          .setOnItemSelectedListener(new FixedOnItemSelectedListener(autoPosition) {
            @Override
            public void onItemSelected() {
              manualNotificationsCheck.setVisibility(View.INVISIBLE);
              autoNotificationsCheck.setVisibility(View.VISIBLE);
              updateNetwork(network, networkSwitch, autoNotificationsCheck, autoNotifications,
                  manualNotifications);
            }
          });

      // The adapter is chosen by comparing the network object's lowercased simple class name with
      // "facebook".
      ArrayAdapter<Integer> manualCommentsAdapter;
      //facebook has a different set of notification levels
      if (network.getClass().getSimpleName().toLowerCase().equals("facebook")) {
        manualCommentsAdapter = new FacebookManualAdapter();
      } else
        manualCommentsAdapter = new ManualAdapter();

      manualNotifications.setAdapter(manualCommentsAdapter);

      // A stored threshold that is not in the list falls back to the first entry, for example 500
      // for ManualAdapter.
      int manualPosition = findPosition(manualCommentsAdapter, network.getManualNotifThreshold());
      manualNotifications.setSelection(manualPosition);
      manualNotifications.setOnItemSelectedListener(new FixedOnItemSelectedListener(manualPosition) {
        @Override
        public void onItemSelected() {
          manualNotificationsCheck.setVisibility(View.VISIBLE);
          autoNotificationsCheck.setVisibility(View.INVISIBLE);
          updateNetwork(network, networkSwitch, autoNotificationsCheck, autoNotifications,
              manualNotifications);
        }
      });
    } else {
      // Not connected: the options and the connected container are removed from layout and the
      // connect prompt is shown instead.
      connectedContainer.setVisibility(View.GONE);
      options.setVisibility(View.GONE);
      if (unconnectedContainer != null) {
        unconnectedContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Linear search using Guava's null-tolerant Objects.equal; returns 0 both for a match at the
   * first position and when nothing matches.
   */
  private int findPosition(Adapter adapter, Object item) {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (Objects.equal(adapter.getItem(i), item)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Saves one network's setting through the async helper. The mode is OFF when the switch is off,
   * AUTO when the auto check is visible, and MANUAL otherwise. Both spinner values are always
   * sent, whatever the mode.
   */
  private void updateNetwork(final Network network, final Switch switchView,
      final View autoLevelCheck, final Spinner levelSpinner, final Spinner thresholdSpinner) {
    getAsyncHelper().execute(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        NotificationSetting setting;
        // Names the network in analytics by its lowercased class simple name, for example
        // "twitter" for a class named Twitter.
        String networkName = network.getClass().getSimpleName().toLowerCase();
        if (switchView.isChecked()) {
          // The visibility of the auto check is the only signal that tells AUTO apart from MANUAL;
          // the spinner listeners set it before calling this method.
          if (autoLevelCheck.getVisibility() == View.VISIBLE) {
            setting = NotificationSetting.AUTO;
            getNavigationManager().reportAction(String.format("Select %s Threshold Type: auto", networkName));
            getNavigationManager().reportAction(String.format("Select %s Auto Threshold: %d", networkName, ((Integer) levelSpinner.getSelectedItem()).longValue()));
          } else {
            setting = NotificationSetting.MANUAL;
            getNavigationManager().reportAction(String.format("Select %s Threshold Type: custom", networkName));
            getNavigationManager().reportAction(String.format("Select %s Custom Threshold: %d", networkName, ((Integer) thresholdSpinner.getSelectedItem()).longValue()));
          }
        } else {
          setting = NotificationSetting.OFF;
          getNavigationManager().reportAction(String.format("Select %s Threshold Type: off", networkName));
        }
        // The selected items are cast to Integer, which matches every adapter set by setupSection.
        preferencesManager.updateActivityFeedSettings(network, setting, (Integer) levelSpinner.getSelectedItem(), (Integer) thresholdSpinner.getSelectedItem());

        return null;
      }
    });
  }

  /**
   * Dims a fully opaque view to 0.3 alpha and disables it; a view that is not at full alpha is
   * left as it is.
   */
  private void hide(final View view) {
    if (view.getAlpha() == 1) {
      view.setEnabled(false);
      view.animate()
          .alpha(0.3f)
          .setDuration(mShortAnimationDuration)
          .setListener(null);
    }
  }

  /**
   * Re-enables the view only when it is exactly at the dimmed 0.3 alpha, then always animates it
   * back to full opacity.
   */
  private void reveal(final View view) {
    if (view.getAlpha() == .3f) {
      view.setEnabled(true);
    }
    view.animate()
        .alpha(1f)
        .setDuration(mShortAnimationDuration)
        .setListener(null);
  }


  /**
   * Area, section and a null component identify this screen; the values are returned to
   * BaseActivity.
   */
  @Override
  protected String getArea() {
    return "Channel Settings";
  }

  @Override
  protected String getSection() {
    return "Activity Feed";
  }

  @Override
  protected String getComponent() {
    return null;
  }
}
