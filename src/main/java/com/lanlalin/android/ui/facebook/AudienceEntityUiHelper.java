/*
 * Supplies the header layout and header binding for an audience-member screen, and maps listings
 * to their row helpers. The base locator receives the RoboGuice injector taken from the context,
 * and reads the class map it is given through getMap. Header binding is delegated to
 * FacebookUiBinder.
 */
package com.lanlalin.android.ui.facebook;

import android.content.Context;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.BaseInjectorLocator;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.ui.EntityUiHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AudienceEntityUiHelper extends BaseInjectorLocator<Listing, ListingUiHelper<?>> implements EntityUiHelper<Audience> {

    private final FacebookUiBinder uiBinder;
    private final Map<Listing, Class<? extends ListingUiHelper<?>>> listingManagerMap;


    @Inject
    public AudienceEntityUiHelper(Context context, FacebookUiBinder uiBinder) {
        // The context's injector goes to the base locator, which is paired with the class map that
        // getMap returns.
        super(RoboGuice.getInjector(context));
        this.uiBinder = Preconditions.checkNotNull(uiBinder);

        // Holds exactly one entry: FACEBOOK_USER maps to FanResponsesListingUiHelper. The map is
        // immutable once built.
        listingManagerMap = ImmutableMap.<Listing, Class<? extends ListingUiHelper<?>>>builder()
                .put(Listing.FACEBOOK_USER, FanResponsesListingUiHelper.class)
                .build();
    }

    @Override
    protected Map<Listing, Class<? extends ListingUiHelper<?>>> getMap() {
        return listingManagerMap;
    }

    @Override
    public int getHeaderView() {
        return R.layout.facebook_user;
    }

    @Override
    public void bindEntityToHeaderView(Audience audience, View view) {
        // The header is always bound with isReplying false.
        uiBinder.bindAudienceToView(audience, view, false);
    }
}
