/*
 * Holds app-wide state for the signed-in session: the user, their channels and the active channel,
 * the messaging token, and whether the app is visible. It also tracks outage state and an
 * error-text lookup keyed by location.
 */
package com.lanlalin.android.business.api;

import android.app.Application;

import com.lanlalin.android.model.User;
import com.lanlalin.android.model.channel.Channel;

import java.util.List;
import java.util.Map;

public interface Session {


    /*
    User Properties
     */

    public User getUser();
    public void setUser(User user);
    public boolean isUserSignedIn();

    /*
    Channels Properties
     */

    public List<Channel> getChannels();


    /*
	Global Application Properties and State
	 */


    public boolean areChannelsEmpty();

    public String getGcmToken();

    public void setGcmToken(String gcmToken);

    public Channel getActiveChannel();

    public Application getMyApplication();

    public boolean isAppVisible();

    public void setAppVisible(boolean appVisible);

    /**
     * Clears session state; implementations decide which fields reset covers.
     */
    public void reset();


    public boolean outageOccurring();

    /**
     * Supplies the map that errorTextForLoc looks up by location key.
     */
    public void setErrorLocations(Map<String, String> locations);

    public String errorTextForLoc(String loc);


}
