/*
 * Realm-persisted row linking an epoxyId to a downloaded file's path, type and content URI, read
 * and written only through plain getters and setters.
 */
package com.lanlalin.android.model.Share;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Realm record that maps an Epoxy id to a downloaded share asset file.
 */
public class ShareAssetDownload extends RealmObject {

    @Required
    private String filePath;
    @Required @PrimaryKey @Index
    private String epoxyId;
    @Required
    private String type;
    @Required
    private String contentUri;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public ShareAssetDownload(){}

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getEpoxyId() {
        return epoxyId;
    }

    public void setEpoxyId(String epoxyId) {
        this.epoxyId = epoxyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }
}
