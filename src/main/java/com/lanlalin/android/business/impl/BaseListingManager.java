/*
 * Gives listing managers shared paging arithmetic based on a fixed page size, plus channel lookup
 * through the Session. It also has helpers that shape response lists: a trailing null row means
 * more older responses remain, and flags mark new fan comments and place the new-comments bar. The
 * tracking manager is field-injected, so it is only available after construction.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.TrackingManager;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.Date;
import java.util.List;

public abstract class BaseListingManager<P extends Entity, T extends Entity> implements ListingManager<P, T> {
	
	protected final Session session;



    /**
     * Set by field injection after the constructor runs, so it is null inside the constructor.
     */
    @Inject
    TrackingManager trackingManager;



    public BaseListingManager(Session session, int listPageSize) {
        this.session = Preconditions.checkNotNull(session);
        this.listPageSize = Preconditions.checkNotNull(listPageSize);
    }


    // Adds a placeholder row when older responses remain to be shown
    protected void addMoreOlderRow(BaseMyMedia baseMyMedia, List<?> responses) {
        // Appends a null placeholder only when the last response page is loaded and older
        // responses still exceed the list size. For example, 5 older and 3 shown gives 2, so null
        // is added. The list must be mutable and must accept null.
        if (baseMyMedia.isLastResponsePageLoaded() &&
                (baseMyMedia.getOlderResponsesCount() - responses.size()) > 0)
        responses.add(null);
    }


    /**
     * Calls getId on the active channel directly, so a null active channel throws
     * NullPointerException.
     */
    protected String getChannelId() {
        return session.getActiveChannel().getId();
    }

    protected Session getSession() {
	    return session;
    }


    /**
     * Integer division rounds partial pages down, so 45 entities with size 20 also gives 45 / 20 +
     * 1 = 3.
     */
    protected int getNextPage(List<T> entities) {
	    // With listPageSize 20 and 40 entities loaded, this gives 40 / 20 + 1 = 3.
	    return entities.size() / listPageSize + 1;
    }

    /**
     * A page exactly listPageSize long counts as not last; only a shorter page ends paging.
     */
    protected boolean isLastPage(int size) {
	    return size < listPageSize;
    }




    // Marks new comments and places the new-comments bar on the last new response
    protected void setNewFanComments(Network entity, List<? extends BaseFanResponse> responses, boolean getRefreshedEntitiesCalled) {

        // Responses created before this date count as old; responses on or after it count as new.
        Date firstCommentDate = entity.getFirstNewFanComment();


        for (int i = 0; i < responses.size(); i++) {
            BaseFanResponse response = responses.get(i);
            BaseFanResponse prev;
            // When the bar must not show, every response is cleared of both the new flag and the
            // bar index.
            if (entity.mustShowNewCommentsBar()) {

                if (response.getCreatedAt().before(firstCommentDate)) {
                    response.setNewComment(false);
                    int nextIndexWhereGreenBarLevels = entity.getFanComments().size();



                    if (i > 0) {
                        prev = responses.get(i - 1);
                    } else {
                        // For the first response there is no earlier response in the batch, so the
                        // last stored fan comment is used. Those comments must not be empty here,
                        // or get(size - 1) fails.
                        prev = entity.getFanComments().get(nextIndexWhereGreenBarLevels - 1);

                    }


                   // On refresh the index is i itself; otherwise it is offset by the stored count.
                   // For example, 10 stored comments and i = 2 gives 12.
                   prev.setNewFanComments(getRefreshedEntitiesCalled ? i : nextIndexWhereGreenBarLevels + i);
                    entity.setFirstNewFanCommentBarShown(true);


                } else {
                    response.setNewComment(true);
                }

            } else {
                response.setNewComment(false);
                response.setNewFanComments(null);
            }
        }



    }


    /**
     * Divisor in getNextPage, so a value of zero would throw ArithmeticException there.
     */
    protected final int listPageSize;

}
