package com.lanlalin.android.ui.sharing;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.model.Share.ShareMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Twitter compose step for a shoutout. It loads the active channel's Twitter sync for the header,
 * limits the text to 140 characters with a live counter, fills the text with the fan names passed
 * in the navigation bundle, and sends the result through TwitterManager.
 */
public class TwitterPrepareShareActivity extends BasePrepareShareActivity {

    @InjectView(R.id.text_limit_text)
    private TextView twitterTextLimit;

    @Inject
    private TwitterManager twitterManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar).findViewById(R.id.toolbar_title)).setText(R.string.twitter);

        // The Twitter sync is stored in the base class's network field; it supplies the name and
        // avatar shown just below.
        network = getSession().getActiveChannel().getSyncs().getTwitter();

        this.username.setText(network.getName());
        ImageLoader.getInstance().displayImage(network.getAvatar(), userPicture);

        twitterTextLimit.setVisibility(View.VISIBLE);
        // The watcher is added before the text is filled, so setting the fan names below updates
        // the counter as well.
        shareText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Shows how many characters are left. For example, 25 characters give "115". The
                // filter below keeps the value from going under 0.
                twitterTextLimit.setText("" + (140 - shareText.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // LengthFilter cuts any input, including the fan names set below, to 140 characters.
        shareText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        // The "Fans" list may be absent, in which case the text stays empty. Each name is followed
        // by one space, so ["amy", "bo"] becomes "amy bo ".
        ArrayList<String> fanNames = getNavigationManager().getBundle().getStringArrayList("Fans");
        if(fanNames != null) {
            StringBuilder names = new StringBuilder();
            for (String name : fanNames) {
                names.append(name);
                names.append(" ");
            }
            shareText.setText(names.toString());
            // the length filter may have cut the text, so place the cursor at its real end
            shareText.setSelection(shareText.length());
        }

    }

    @Override
    protected boolean share(ShareMedia media, String text) {
        // Returns whatever TwitterManager.shareShoutout reports, to tell the base class if the
        // share succeeded.
        return twitterManager.shareShoutout(media, text);
    }

    @Override
    protected String getComponent() {
        return "Twitter - Prepare";
    }
}
