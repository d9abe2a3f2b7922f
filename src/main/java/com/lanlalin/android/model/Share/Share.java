/*
 * Holds one post to publish, with its text, autoshare flag, optional media, and queued and shared
 * state. The constructor requires id and text and starts the share neither queued nor shared.
 * enqueue later marks it queued with a time, and isQueued reports true only once that time has
 * passed. The network is set only through its setter. fromJSON builds a share from a JSON string
 * by reading only its media entry.
 */
package com.lanlalin.android.model.Share;

import com.lanlalin.android.model.Entity;
import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class Share implements Entity {

    private String id;
    private String network;

    private String text;
    private boolean autoshare;
    private ShareMedia media;

    @SerializedName("queued")
    private boolean isQueued;
    @SerializedName("queue_time")
    private Date queueTime;

    @SerializedName("shared")
    private boolean isShared;

    public Share(String id,
                 String text,
                 boolean autoshare,
                 @Nullable Date queueTime,
                 @Nullable ShareMedia media) {
        // A null id or text throws NullPointerException here, so every constructed share has both;
        // queueTime and media may be null.
        this.id = Preconditions.checkNotNull(id);
        this.text = Preconditions.checkNotNull(text);
        this.autoshare = autoshare;
        this.media = media;
        this.isQueued = false;
        this.queueTime = queueTime;
        this.isShared = false;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getId() {
        return this.id;
    }

    public String getText(){
        return this.text;
    }

    public boolean getIsAutoshare() {
        return this.autoshare;
    }

    public Date getQueueTime() {
        return this.queueTime;
    }

    public boolean isQueued() {
        // Needs both the flag and a queue time strictly before now: enqueuing one hour ahead reads
        // false until that hour has passed.
        return isQueued && queueTime.before(new Date());
    }

    public void enqueue(@Nullable Date queueTime){
        this.isQueued = true;
        // A null argument queues at the current moment, so isQueued turns true just after.
        this.queueTime = queueTime!=null?queueTime:new Date();
    }

    public boolean isShared() {
        return this.isShared;
    }

    public ShareMedia getMedia() {
        return this.media;
    }

    @Override
    public int getOlderResponsesCount() {
        throw new UnsupportedOperationException();
    }

    public static Share fromJSON(String JSONString){
        Share share = null;
        try {
            final ShareMedia shareMedia;
            // Any failure, such as a missing media key, is printed and yields null; on success the
            // share's id and text are the literal "void".
            shareMedia = ShareMedia.fromJSON(new JSONObject(JSONString).getString("media"));
            share = new Share(
                    "void"
                    ,"void"
                    ,false
                    ,null
                    ,shareMedia
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  share;
    }
}
