package com.lanlalin.android.ui;

import android.view.View;

import com.lanlalin.android.model.BaseAudience;

/**
 * Listing helper for audience rows, which can also be bound for picking fans for a shoutout.
 */
public interface BaseAudienceListingUiHelper<T extends BaseAudience> extends ListingUiHelper<T> {

    /**
     * With isMakingShoutout true the row shows its shoutout selection box.
     */
    public void bindAudienceToRowView(T entity, View view, boolean isMakingShoutout);
}
