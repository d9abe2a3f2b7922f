/*
 * Pages through the audience of the active channel and keeps the paging state on the Twitter
 * entity. refreshEntities fetches page 1, and addPage fetches the page after the audience already
 * held on the entity. Each one sets the last-page flag from the size of the batch it got, then
 * returns that batch. Requests carry the sort and time window saved for TWITTER_AUDIENCE. The
 * entity is never sent to the service; only the channel id from the session is.
 */
package com.lanlalin.android.business.impl.twitter;

import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.BaseListingManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.service.api.TwitterService;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

public class TwitterAudienceListingManager extends BaseListingManager<Twitter, Audience> {
    private final TwitterService twitterService;
    private final PreferencesManager preferencesManager;

    @Inject
    TwitterAudienceListingManager(Session session,
                                  @Annotations.ListPageSize int listPageSize,
                                  TwitterService twitterService,
                                  PreferencesManager preferencesManager) {
        super(session, listPageSize);
        this.twitterService = Preconditions.checkNotNull(twitterService);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
    }


    @Override
    public List<Audience> getEntities(Twitter twitter) {
        return twitter.getAudience();
    }

    @Override
    public List<Audience> refreshEntities(Twitter twitter) {
        // Page 1 is requested whatever the entity holds, and no addMoreOlderRow call follows,
        // unlike the fan-response listings.
        List<Audience> audience = getAudience(1);
        twitter.setLastAudiencePageLoaded(isLastPage(audience.size()));
        return audience;
    }

    @Override
    public boolean isLastPageLoaded(Twitter twitter) {
        return twitter.isLastAudiencePageLoaded();
    }

    @Override
    public List<Audience> addPage(Twitter twitter) {
        List<Audience> audience = twitter.getAudience();
        // getNextPage works from the audience list currently stored on the Twitter entity.
        List<Audience> newAudience = getAudience(getNextPage(audience));
        // Only the size of this new batch decides the flag.
        twitter.setLastAudiencePageLoaded(isLastPage(newAudience.size()));

        return newAudience;
    }

    private List<Audience> getAudience(int page) {
        // Preferences are read again for each page, so a changed sort or time window applies from
        // the next request.
        Sort sort = preferencesManager.getSort(Listing.TWITTER_AUDIENCE);
        TimeWindow timeWindow = preferencesManager.getTimeWindow(Listing.TWITTER_AUDIENCE);
        return twitterService.audience(getChannelId(), page, listPageSize,
                sort.getBy().toLower(), sort.getDir().toLower(), timeWindow.toLower()).getResults();
    }
}
