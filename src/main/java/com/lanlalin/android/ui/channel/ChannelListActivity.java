/*
 * Lists the session's channels and lets the user switch the active one. The adapter marks the row
 * whose channel equals the session's active channel and remembers it in selectedRow. A tap
 * restores that row's background, highlights the tapped row, stores the new channel through
 * ChannelManager, finishes this activity and navigates to Overview. The add button reports a
 * Create action and goes to YouTubeConnection instead.
 */
package com.lanlalin.android.ui.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.ui.BaseActivity;

import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class ChannelListActivity extends BaseActivity {

	@InjectView(R.id.channels)
	private ListView channels;
	@InjectView(R.id.add_channel)
	private View addChannel;

	@Inject
    private ChannelManager channelManager;
	@Inject
	private LayoutInflater layoutInflater;
	@Inject
	private ChannelUiBinder uiBinder;
	/**
	 * Set only by getView when it binds the active channel, so it stays null until such a row is
	 * drawn.
	 */
	private View selectedRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list);
		if ( getActionBar() != null ) getActionBar().hide();

		addChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNavigationManager().reportAction(getArea(), getSection(), getComponent(), "Create");
				getNavigationManager().goTo("YouTubeConnection");
			}
		});
		final ChannelAdapter adapter = new ChannelAdapter(this, getSession()
				.getChannels());
		channels.setAdapter(adapter);
		channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				if (selectedRow != null)
					selectedRow.setBackgroundColor(getResources().getColor(
							R.color.channel_selection_bk));
				view.setBackgroundColor(getResources().getColor(
						R.color.channel_selection_bk_selected));
				getNavigationManager().reportAction("Channel Selected");
				channelManager.setActiveChannel(adapter.getItem(i));
				finish();
				getNavigationManager().goToClean("Overview");
			}
		});
	}
    @Override
    protected int getMenuId(){
        return R.menu.standard_menu;
    }

	private class ChannelAdapter extends ArrayAdapter<Channel> {
		public ChannelAdapter(Context context, List<Channel> channelList) {
			super(context, R.layout.channel_item, 0, channelList);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list passes one and inflates a new row otherwise;
			// attachToRoot is false because ListView attaches rows itself.
			if (convertView == null)
				convertView = layoutInflater.inflate(R.layout.channel_item,
						parent, false);
			Channel currentChannel = getItem(position);
			// Relies on Channel.equals to match the active channel, so a null active channel
			// leaves every row unselected.
			boolean selected = currentChannel.equals(getSession()
					.getActiveChannel());
			uiBinder.bindChannelToView(currentChannel, selected, convertView,
					getResources());
			if (selected)
				selectedRow = convertView;

			return convertView;
		}
	}

	@Override
	protected String getArea() {
		return "Channel List";
	}

	@Override
	protected String getSection() {
		return null;
	}

	@Override
	protected String getComponent() {
		return null;
	}
}
