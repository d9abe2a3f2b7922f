/*
 * Pages through mentions of the active channel and keeps the last-page flag on the Twitter entity.
 * refreshEntities asks for page 1, and addPage asks for the page after the mentions already on the
 * entity. Each one sets the flag from the size of the batch it got and returns that batch without
 * storing it here. Every request sends the sort and time window saved for TWITTER_MENTIONS, read
 * from preferences at the time of the call.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TwitterMentionsListingManager extends BaseListingManager<Twitter, FanResponse> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TwitterMentionsListingManager(Session session,
                                  @Annotations.ListPageSize int listPageSize,
                                  TwitterService twitterService,
                                  PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }


    @Override
    public List<FanResponse> getEntities(Twitter twitter) {
        return twitter.getMentions();
    }

    @Override
    public List<FanResponse> refreshEntities(Twitter twitter) {
        // Page numbering starts at 1, and the flag is reset from this batch, dropping any state
        // from earlier paging.
        List<FanResponse> mentions = getMentions(1);
        twitter.setLastMentionsPageLoaded(isLastPage(mentions.size()));
        return mentions;
    }

    @Override
    public boolean isLastPageLoaded(Twitter twitter) {
        return twitter.isLastMentionsPageLoaded();
    }

    @Override
    public List<FanResponse> addPage(Twitter twitter) {
        List<FanResponse> mentions = twitter.getMentions();
        // getNextPage is given the mentions list currently held on the entity, so the page
        // requested depends on what the caller has stored there.
        List<FanResponse> newMentions = getMentions(getNextPage(mentions));
        twitter.setLastMentionsPageLoaded(isLastPage(newMentions.size()));

        return newMentions;
    }

    private List<FanResponse> getMentions(int page) {
        Sort sort = preferencesManager.getSort(Listing.TWITTER_MENTIONS);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.TWITTER_MENTIONS);
        // The sort field, direction and time window go to the service in their toLower form;
        // getResults yields the list that is returned.
        return twitterService.mentions(getChannelId(), page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
