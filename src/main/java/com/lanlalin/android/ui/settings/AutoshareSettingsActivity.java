/*
 * Shows one switch for the active channel's autoshare push option and saves each toggle. onCreate
 * sets the switch from the channel's current flag before attaching the listener; the listener
 * sends the new value through PreferencesManager on the async helper and then updates the flag on
 * the session's channel.
 */
package com.lanlalin.android.ui.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.ui.BaseActivity;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class AutoshareSettingsActivity extends BaseActivity {
  @Inject
  private PreferencesManager preferencesManager;
  @InjectView(R.id.autoshare_switch)
  private Switch autoshareSwitch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.settings_autoshare);

    // The initial state is set before the listener is attached, so loading the screen does not
    // send an update.
    autoshareSwitch.setChecked(getSession().getActiveChannel().isAutosharePushEnabled());
    autoshareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView,
          final boolean isChecked) {
        // The channel is captured on the UI thread before the asynchronous save starts.
        final Channel channel = getSession().getActiveChannel();
        getAsyncHelper().execute(new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            preferencesManager.updateAutosharePushSettings(channel, isChecked);
            // The in-memory flag changes only after updateAutosharePushSettings returns without
            // throwing.
            getSession().getActiveChannel().setAutosharePushEnabled(isChecked);
            return null;
          }
        });
      }
    });
  }

  @Override
  protected String getArea() {
    return "Channel Settings";
  }

  @Override
  protected String getSection() {
    return "Autoshare";
  }

  @Override
  protected String getComponent() {
    return null;
  }
}
