/*
 * Lets the user pick one Facebook page to connect to the active channel. onCreate loads the
 * candidate pages from SyncManager using the access token passed in through NavigationManager and
 * shows them through FanPageAdapter. The tapped page is kept in the network field. The select
 * button then runs selectPage, which connects that page, refreshes the active channel and closes
 * the activity once both succeed.
 */
package com.lanlalin.android.ui.facebook;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.oauth.AuthInfo;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class FanPageSelectionActivity extends BaseActivity {

    @Inject
    private FacebookUiBinder uiBinder;

    @Inject
    private Session session;

    @Inject
    private ChannelManager channelManager;

    @Inject
    private SyncManager syncManager;

    @InjectView(R.id.pages)
    private ListView pages;

    @InjectView(R.id.select)
    private View select;

    /**
     * Null until the page list has loaded; it is created in the load callback.
     */
    private FanPageAdapter adapter;

    /**
     * The page last tapped in the list, read by selectPage.
     */
    private Network network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan_page_selection);

        pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Holds the circle of the previous selection so that only one row shows as selected;
            // it is null before the first tap.
            private ImageView circle;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (circle != null) {
                    circle.setImageResource(R.drawable.circle_unselected);
                }

                circle = (ImageView) view.findViewById(R.id.selectionCircle);
                circle.setImageResource(R.drawable.circle_selected);
                // select is enabled right after a page is stored here, so selectPage has a page to
                // use.
                network = (Network) adapter.getItem(position);

                select.setEnabled(true);
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPage();
            }
        });

        // The navigation parameter is cast to AuthInfo, and its access token is used to fetch the
        // pages. The list reaches the adapter only in onSuccess.
        getAsyncHelper().execute(new Callable<List<Network>>() {

            @Override
            public List<Network> call() throws Exception {
                AuthInfo authInfo = (AuthInfo) getNavigationManager().getParameter();
                return syncManager.newFacebookSync(authInfo.getAccessToken());
            }

        }, new AsyncCallback<List<Network>>() {

            @Override
            public void onSuccess(List<Network> auths) {
                adapter = new FanPageAdapter(auths);
                pages.setAdapter(adapter);
            }

        });

    }

    private void selectPage() {
        // Links the chosen page to the active channel's id, then refreshes the active channel
        // before returning, so finish runs only after both steps succeed.
        getAsyncHelper().execute(new Callable<Network>() {

            @Override
            public Network call() throws Exception {
                Network newNetwork = syncManager.facebookSyncs(session.getActiveChannel().getId(), network.getId());

                channelManager.refreshActiveChannel();
                return newNetwork;
            }

        }, new AsyncCallback<Network>() {

            @Override
            public void onSuccess(Network result) {
                finish();
            }

        });
    }

    @Override
    protected String getArea() {
        return "Facebook";
    }

    @Override
    protected String getSection() {
        return "Fan Page Connect";
    }

    @Override
    protected String getComponent() {
        return null;
    }

    private class FanPageAdapter extends ArrayAdapter<Network> {

        private FanPageAdapter(List<Network> auths) {
            super(FanPageSelectionActivity.this, R.layout.fan_page_item, auths);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A reused row view is rebound as is. A new one is inflated with attachToRoot false,
            // since the ListView attaches rows itself.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.fan_page_item, parent, false);
            }

            uiBinder.bindPageAuthToView(getItem(position), view);

            return view;
        }
    }

}
