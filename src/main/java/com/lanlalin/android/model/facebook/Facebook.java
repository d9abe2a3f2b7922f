/*
 * Holds a Facebook account's cached posts, audience and fan comments, plus flags that record
 * whether the last page of posts or of audience has been loaded. The lists start empty and the
 * getters return them directly, so callers fill and clear them in place, and getCachedPost then
 * searches the post list by ID.
 */
package com.lanlalin.android.model.facebook;

import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class Facebook extends Network {
    private List<YourPost> yourPosts = Lists.newArrayList();
    private List<Audience> audience = Lists.newArrayList();
    private final List<FanResponse> fanComments = Lists.newArrayList();
    /**
     * Starts false and changes only through its setter, which callers use when paging reaches the
     * end.
     */
    private boolean lastYourPostsPageLoaded;
    private boolean lastAudiencePageLoaded;

    public Facebook() {}

    public Facebook(Network source) {
        super(source);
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
     * Returns the first cached post whose getId equals postId, or null when none matches, because
     * Iterables.find with a default returns that default instead of throwing. A null postId throws
     * NullPointerException from the precondition.
     */
    @Nullable
    public YourPost getCachedPost(final String postId) {
        Preconditions.checkNotNull(postId);
        return yourPosts != null ? Iterables.find(yourPosts, new Predicate<YourPost>() {
            @Override public boolean apply(YourPost yourPost) { return yourPost.getId().equals(postId); }
        }, null) : null;
    }
}
