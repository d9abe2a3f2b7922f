/*
 * Holds an Instagram account's cached posts, audience and fan comments, paging flags for posts and
 * audience, and a needs_update flag read from JSON. The lists are final and start empty, and the
 * getters return them directly so callers fill them in place. The copy constructor passes the
 * source to Network and, when that source is itself an Instagram, also carries over needsUpdate.
 */
package com.lanlalin.android.model.instagram;

import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;

public class Instagram extends Network {
    private final List<YourPost> yourPosts = Lists.newArrayList();
    private final List<Audience> audience = Lists.newArrayList();
    private final List<FanResponse> fanComments = Lists.newArrayList();
    private boolean lastYourPostsPageLoaded;
    private boolean lastAudiencePageLoaded;
    /**
     * Set only from the JSON field needs_update or copied by the constructor, since no setter
     * changes it.
     */
    @SerializedName("needs_update") private boolean needsUpdate;

    public Instagram() {}

    public Instagram(Network source) {
        super(source);

        if (source instanceof Instagram) {
            needsUpdate = ((Instagram) source).getNeedsUpdate();
        }
    }

    /**
     * Uses the username held by Network as this account's name.
     */
    @Override
    public String getName() {
        return getUsername();
    }

    public boolean getNeedsUpdate() {
        return needsUpdate;
    }

    public List<YourPost> getYourPosts() {
        return yourPosts;
    }

    public List<Audience> getAudience() {
        return audience;
    }

    @Override
    public List<FanResponse> getFanComments() {
        return fanComments;
    }

    public boolean isLastYourPostsPageLoaded() {
        return lastYourPostsPageLoaded;
    }

    public void setLastYourPostsPageLoaded(boolean lastYourPostsPageLoaded) {
        this.lastYourPostsPageLoaded = lastYourPostsPageLoaded;
    }

    public boolean isLastAudiencePageLoaded() {
        return lastAudiencePageLoaded;
    }

    public void setLastAudiencePageLoaded(boolean lastAudiencePageLoaded) {
        this.lastAudiencePageLoaded = lastAudiencePageLoaded;
    }

    /**
     * Searches the cached posts in order and returns the first whose getId equals postId, or null
     * when none matches. A null postId throws NullPointerException before the search starts.
     */
    @Nullable
    public YourPost getCachedPost(final String postId) {
        Preconditions.checkNotNull(postId);
        return yourPosts != null ? Iterables.find(yourPosts, new Predicate<YourPost>() {
            @Override public boolean apply(YourPost yourPost) { return yourPost.getId().equals(postId); }
        }, null) : null;
    }
}
