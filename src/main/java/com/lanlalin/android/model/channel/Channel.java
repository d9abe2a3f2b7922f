/*
 * Models a channel as read from JSON: identity (id, title, picture), feature flags, the linked
 * Syncs, and in-memory feed and share lists with paging and inflation flags that callers set. The
 * lists start empty and are handed out directly, so callers add to them in place. Equality and
 * hashing use only id, title and picture, so two channels with different flags or loaded lists
 * still compare equal.
 */
package com.lanlalin.android.model.channel;

import com.lanlalin.android.model.Share.Share;
import com.google.api.client.util.Lists;
import com.google.common.base.Function;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    /**
     * Guava function for mapping channels to their ids, for example with Lists.transform; a null
     * channel throws NullPointerException.
     */
    public static Function<Channel, String> TO_ID = new Function<Channel, String>() {
        @Override
        public String apply(Channel input) {
            return input.getId();
        }
    };


    private String id;
    private String title;
    private String picture;
    /**
     * Gson fills this from mobile_sharing; makeShowShares can only switch it on, and nothing here
     * switches it off.
     */
    @SerializedName("mobile_sharing")
    private boolean showShares;
    @SerializedName("android_smart_notifications")
    private boolean androidSmartNotifications;
    @SerializedName("android_sharing")
    private boolean androidSharing;
    @SerializedName("autoshare_push_activated")
    private boolean autosharePushActivated;
    @SerializedName("autoshare_push")
    private boolean autosharePushEnabled;
    @SerializedName("vemba_content_feed")
    private boolean vembaContentFeed;

    /**
     * getFeeds returns this same live list, so additions by callers show up on every later get;
     * shares works the same way.
     */
    private List<Feed> feeds = Lists.newArrayList();
    private List<Share> shares = Lists.newArrayList();

    /**
     * These flags are only stored and returned here; callers set and read them.
     */
    private boolean lastFeedPageLoaded;
    private boolean lastYourSharesPageLoaded;
    private boolean inflated;

    private Syncs syncs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public boolean shouldShowShares() {
        return showShares;
    }

    public void makeShowShares() {
        showShares = true;
    }

    public boolean isAndroidSmartNotificationsEnabled() {
        return androidSmartNotifications;
    }

    public boolean isAndroidSharingEnabled() {
        return androidSharing;
    }

    public boolean isAutosharePushActivated() {
        return autosharePushActivated;
    }

    public boolean isVembaContentSource(){
        return vembaContentFeed;
    }

    public boolean isAutosharePushEnabled() {
        return autosharePushEnabled;
    }

    public void setAutosharePushEnabled(boolean autosharePushEnabled) {
        this.autosharePushEnabled = autosharePushEnabled;
    }

    public Syncs getSyncs() {
        // Absent syncs yield a new empty Syncs on each call that is not kept, so setters called on
        // it do not change this channel.
        return syncs != null ? syncs : new Syncs();
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public List<Share> getShares() {
        return shares;
    }

    public boolean isLastFeedPageLoaded() {
        return lastFeedPageLoaded;
    }

    public void setLastFeedPageLoaded(boolean lastFeedPageLoaded) {
        this.lastFeedPageLoaded = lastFeedPageLoaded;
    }

    public boolean isLastYourSharesPageLoaded() {
        return lastYourSharesPageLoaded;
    }

    public void setLastYourSharesPageLoaded(boolean lastYourSharesPageLoaded) {
        this.lastYourSharesPageLoaded = lastYourSharesPageLoaded;
    }

    public boolean isInflated() {
        return this.inflated;
    }

    public void setInflated(boolean inflated){
        this.inflated = inflated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        // Compares exactly the three fields that hashCode mixes, so equal channels share a hash
        // code.
        if (!id.equals(channel.id)) return false;
        if (!title.equals(channel.title)) return false;
        if (!picture.equals(channel.picture)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + picture.hashCode();
        return result;
    }


}
