/*
 * Lets the user pick up to three audience members from a list and turns the picks into a shoutout
 * link opened on another screen. The selected fans live in fansForShoutout. The row click listener
 * toggles entries in it, the adapter reads it to redraw check boxes, and the next button is styled
 * from its size. A tap on next calls tryToMakeShoutout, which goes to makeShoutout only when
 * something is selected. makeShoutout builds a URL from the web host, active channel id, subclass
 * network and fan ids, navigates to CustomShoutoutActivity, then clears the selection.
 */
package com.lanlalin.android.ui.sharing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.ui.BaseAudienceListingUiHelper;
import com.lanlalin.android.ui.EntityActivity;
import com.lanlalin.android.ui.ListingUiHelper;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public abstract class BaseSelectFanShoutoutActivity<T extends Entity> extends EntityActivity<T> {

    /**
     * Cap enforced in addFanForShoutout; the title and toast text repeat the number 3 on their
     * own.
     */
    protected static final int MAX_FANS_FOR_SHOUTOUT = 3;

    public static final String NETWORK = "network";
    public static final String IS_SHOUTOUT_SHARE = "isShoutoutShare";


    @InjectView(R.id.next_button)
    protected TextView next;

    protected TextView title;

    /**
     * Fans in the order they were picked; the first one becomes the first fans[] parameter.
     */
    protected List<BaseAudience> fansForShoutout = new ArrayList<BaseAudience>(MAX_FANS_FOR_SHOUTOUT);
    private static List<BaseAudience> savedFans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToMakeShoutout();
            }
        });
        // Only the colour marks the button as off at start; a tap with nothing picked reaches
        // tryToMakeShoutout, which returns false without navigating.
        next.setBackgroundColor(getResources().getColor(R.color.disabled));

        // The detail pane is hidden and the list for the current listing is shown, so this screen
        // is list-only.
        detailContainer.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        listingToList.get(getCurrentListing()).setVisibility(View.VISIBLE);
    }

    @Override
    protected EntityAdapter<T> getAdapter(ListingManager<Entity, T> listingManager, final ListingUiHelper<T> listingUiHelper, Listing listing) {
        // Assumes the helper for every listing here is a BaseAudienceListingUiHelper; any other
        // helper makes this cast throw.
        return new AudienceAdapter(listingManager, (BaseAudienceListingUiHelper) listingUiHelper);
    }

    @Override
    protected String getActionBarTitle() {
        return "Select up to 3 Fans";

    }

    @Override
    protected AdapterView.OnItemClickListener buildOnItemClickListener(final Listing listing, final ListingUiHelper<T> listingUiHelper, final EntityAdapter<T> adapter) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Membership is tested with BaseAudience equality, while the adapter matches
                    // rows by id.
                    BaseAudience fan = (BaseAudience) adapterView.getAdapter().getItem(i);
                    ImageView selectBox =(ImageView) view.findViewById(R.id.audience_shoutout_select);

                    if(fansForShoutout.contains(fan))
                    {
                        removeFanForShoutout(fan);
                        selectBox.setImageResource(R.drawable.shoutout_fan_selector_unchecked);
                    }
                    else
                    {
                        // The box is checked only if the add succeeded; at the limit a toast shows
                        // and the box stays unchecked.
                        if(addFanForShoutout(fan))
                        {
                            selectBox.setImageResource(R.drawable.shoutout_fan_selector_checked);
                        }
                    }
                    ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(""+ fansForShoutout.size() + " Selected");

                } catch (Exception e) {
                }
                // Runs after the try block even when handling the click threw.
                setCurrentLocation(listing);
            }

        };
    }

    protected boolean addFanForShoutout(BaseAudience fanToAdd)
    {
        boolean success = false;
        // With three fans already picked, a fourth tap shows the toast, returns false and leaves
        // the list unchanged.
        if(fansForShoutout.size() >= MAX_FANS_FOR_SHOUTOUT)
        {
            Toast.makeText(this, "Only up to 3 fans can be shared!", Toast.LENGTH_SHORT).show();
        }
        else {

            fansForShoutout.add(fanToAdd);
            // Each successful add re-enables the button and gives it the coloured background.
            next.setEnabled(true);
            next.setBackground(getResources().getDrawable(R.drawable.epoxy_colored_button));
            success = true;
        }
        return success;
    }

    protected boolean removeFanForShoutout(BaseAudience fanToRemove)
    {
        boolean success = false;
        if(fansForShoutout.contains(fanToRemove)){
            fansForShoutout.remove(fanToRemove);
            // The button goes back to the disabled look only when the last fan is removed.
            if(fansForShoutout.size() == 0){
                next.setEnabled(false);
                next.setBackgroundColor(getResources().getColor(R.color.disabled));
            }
            success = true;
        }
        return success;
    }


    protected boolean tryToMakeShoutout()
    {
        savedFans = new ArrayList<BaseAudience>(MAX_FANS_FOR_SHOUTOUT);
        boolean success = false;
        // An empty selection returns false with no navigation, which also keeps makeShoutout's
        // get(0) from failing.
        if(fansForShoutout.size() > 0){
            // The host comes from a string resource and is always prefixed with https.
            String hostName = "https://" +getResources().getString(R.string.webHostName);
            makeShoutout(hostName);
            success = true;
        }
        return success;
    }

    protected abstract String getNetwork();

    protected void makeShoutout(String hostName)
    {
        // With fan ids 11 and 42 this builds host/channels/<channel
        // id>/<network>/mobile_fan_shoutout?fans[]=11&fans[]=42.
        StringBuilder builder = new StringBuilder();
        builder.append(hostName);
        builder.append("/channels/");
        builder.append(getSession().getActiveChannel().getId());
        builder.append("/");
        builder.append(getNetwork());
        builder.append("/mobile_fan_shoutout");
        builder.append("?fans[]=");
        // The first id is joined with "?" and the rest with "&", so this needs at least one fan.
        builder.append(fansForShoutout.get(0).getId());

        for(int x = 1; x < fansForShoutout.size(); x++)
        {
            builder.append("&fans[]=");
            builder.append(fansForShoutout.get(x).getId());
        }

        // The next screen receives the URL, the fans' handles in pick order under "Fans", and the
        // network name.
        Bundle toSend = new Bundle();
        toSend.putString("URL", builder.toString());
        Log.d("URL", builder.toString());
        ArrayList<String> fanNames = new ArrayList<String>(MAX_FANS_FOR_SHOUTOUT);
        for(BaseAudience fan : fansForShoutout)
        {
            fanNames.add(fan.getHandle());
        }
        toSend.putStringArrayList("Fans", fanNames);
        toSend.putString("Original Network", getNetwork());
        getNavigationManager().goTo("CustomShoutoutActivity", toSend);
        // After navigation the selection, button and title are reset, so coming back starts from
        // no picks.
        fansForShoutout.clear();
        next.setEnabled(false);
        next.setBackgroundColor(getResources().getColor(R.color.disabled));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getActionBarTitle());
    }

    /**
     * Draws audience rows with their check state taken from the shared selection list.
     */
    protected class AudienceAdapter<S extends BaseAudience> extends EntityAdapter<S> {
        public AudienceAdapter(ListingManager<Entity, S> listingManager, BaseAudienceListingUiHelper<S> listingUiHelper) {
            super(listingManager, listingUiHelper);
        }

        @Override
        public void setStandardItem(int i, View view) {
            BaseAudienceListingUiHelper audienceHelper = (BaseAudienceListingUiHelper) listingUiHelper;

            try {
                S fan = getItem(i);
                audienceHelper.bindAudienceToRowView(fan, view, true);
                ImageView selectBox =(ImageView) view.findViewById(R.id.audience_shoutout_select);
                // Rows can be reused, so the box is reset to unchecked first and checked only if a
                // selected fan has this row's id.
                selectBox.setImageResource(R.drawable.shoutout_fan_selector_unchecked);
                for(BaseAudience audience : fansForShoutout)
                {
                    if(audience.getId().equals(fan.getId())){
                        selectBox.setImageResource(R.drawable.shoutout_fan_selector_checked);
                    }
                }
            } catch (Exception ex) {
                // Binding errors are printed and not rethrown, so one bad row does not stop the
                // list from drawing.
                ex.printStackTrace();
            }
        }

    }

}
