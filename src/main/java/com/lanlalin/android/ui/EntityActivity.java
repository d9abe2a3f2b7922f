/*
 * Shows one entity as a screen with one tab per listing from the entity's EntityManager, each tab
 * a ListView wrapped in a ListWithEmptyMessage with pull-to-refresh and page-on-scroll loading.
 * buildListings must run before the rest of onCreate, because it picks the entity and its managers
 * and creates listingToList, all of which onCreate reads. Refreshes flow through refreshData,
 * which asks the current listing's manager for rows, and then refreshUi, which refills that tab's
 * adapter. onPause saves the scroll position into lastIndex and listOffset, and refreshUi restores
 * it. Subclasses supply the fallback entity and may change the start tab, the overlay and the
 * adapter.
 */
package com.lanlalin.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.EntityManager;
import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.ManagerLocator;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.ui.sharing.BaseSelectFanShoutoutActivity;
import com.google.api.client.util.Lists;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class EntityActivity<T extends Entity> extends BaseListingActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Entity being shown, taken from the navigation parameter or, failing that, from
	 * getProperEntity.
	 */
	protected T entity;
	private EntityManager<T> entityManager;
	/**
	 * One list per listing; every lookup goes through getCurrentListing, so the current listing
	 * must have an entry here.
	 */
	protected Map<Listing, ListWithEmptyMessage> listingToList;
	private EntityUiHelper<T> entityUiHelper;
	/**
	 * Scroll position saved in onPause: the first visible row index and the pixel offset of its
	 * top, used by setSelectionFromTop after a refresh.
	 */
	private int lastIndex;
	private int listOffset = 0;

	@Inject
	private LayoutInflater layoutInflater;

	@Inject
	private ManagerLocator managerLocator;

	@Inject
	private UiHelper uiHelper;

	@Inject
	private UiHelperLocator uiHelperLocator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extractExtras();
		homeButton.setImageResource(R.drawable.back_caret_white);
		((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(android.R.color.white));
		// Subclasses choose the starting tab; the default is the first tab.
		int desiredScreen = getCurrentLocation();
		int headerRes = entityUiHelper.getHeaderView();
		// A header resource of 0 means the entity has no header view.
		if (headerRes != 0) {
			View header = getLayoutInflater().inflate(headerRes, null);
			entityUiHelper.bindEntityToHeaderView(entity, header);
			setHeader(header);
		}

		// The map entry for each listing is replaced with the list built here, because put
		// overwrites the value stored under the same key.
		buildTabs(entityManager.getListings());

		// Selecting a tab needs at least one tab, so an entity without listings skips this step.
		if (getSupportActionBar().getTabCount() != 0) {
			getSupportActionBar().selectTab(getSupportActionBar().getTabAt(desiredScreen));
		}

		showSliderOverlay();

		// With a single listing there is nothing to switch between, so the detail container is
		// hidden.
		if (listingToList.size() == 1) {
			detailContainer.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	protected void extractExtras() {
		try {
			entity = (T) getNavigationManager().getParameter();
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void buildListings() {
		// Falls back to the subclass's entity when the navigation parameter gave none.
		if (entity == null) {
			entity = getProperEntity();
		}

		// Both the manager and the UI helper are looked up by the entity's runtime class, so each
		// entity type needs a registration in both locators.
		entityManager = (EntityManager<T>) managerLocator.locate(entity.getClass());
		entityUiHelper = (EntityUiHelper<T>) uiHelperLocator.locate(entity.getClass());

		listingToList = Maps.newHashMap();
		for (Listing listing : entityManager.getListings()) {
			addListing(listing);
		}
		// The first listing starts as the current one.
		setCurrentListing(getListing(0));
	}

	protected void buildTabs(Iterable<Listing> listings) {
		for (final Listing listing : listings) {
			ListWithEmptyMessage listWithEmptyMessage = buildListWithEmptyMessage(listing);
			addTab(listing, listWithEmptyMessage);

			listingToList.put(listing, listWithEmptyMessage);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Save the scroll position of the current list view so that a refresh can restore it
		lastIndex = listingToList.get(getCurrentListing()).getListView().getFirstVisiblePosition();
		ListView listView = listingToList.get(getCurrentListing()).getListView();
		// The list has no child view when it has no visible rows, and then listOffset keeps its
		// previous value. Example: a first child whose top is -30 with a top padding of 10 gives
		// -40, so the restore shows that row scrolled 40 pixels up.
		if (listView.getChildAt(0) != null) {
			listOffset = listView.getChildAt(0).getTop() - listView.getPaddingTop();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			// The slider item opens the minimum-follower dialog and consumes the event; every
			// other item goes to the base class.
			case R.id.slider: {
				makeSliderDialog();
				break;
			}
			default: {
				ret = super.onOptionsItemSelected(item);
			}
		}

		return ret;

	}

	@SuppressWarnings("deprecation")
	private void showSliderOverlay() {
		int overlayCircle = getOverlayCircleResource();
		// The overlay appears only when a subclass supplies a positive circle resource and the
		// user has not yet tapped its dismiss button, the only place that sets the flag.
		if (overlayCircle > 0 && !getPreferencesManager().isFanCommentsSliderNotified()) {
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(R.layout.fan_comments_overlay);
			dialog.findViewById(R.id.dismiss_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getPreferencesManager().setFanCommentsSliderNotified();
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.circle).setBackgroundResource(overlayCircle);
			// Don't show if someone else will
			if (!(this instanceof BaseSelectFanShoutoutActivity)) {
				dialog.show();
			}
		}
	}

	/**
	 * The default of 0 turns the slider overlay off; subclasses return a drawable to enable it.
	 */
	protected int getOverlayCircleResource() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	protected ListWithEmptyMessage buildListWithEmptyMessage(final Listing listing) {
		// The double cast through the raw type converts the manager returned by locate into the
		// parameter types this list needs.
		final ListingManager<Entity, T> listingManager = (ListingManager<Entity, T>) (ListingManager) entityManager.locate(listing);
		final ListingUiHelper<T> listingUiHelper = (ListingUiHelper<T>) entityUiHelper.locate(listing);

		ListView listView = new ListView(EntityActivity.this);

		final EntityAdapter<T> entityAdapter = getAdapter(listingManager, listingUiHelper, listing);
		// Two separate no-data views are built: one is the ListView's empty view and the other is
		// held by ListWithEmptyMessage.
		listView.setEmptyView(buildNoDataTextView());

		listView.setAdapter(entityAdapter);
		setDivider(listView, listingUiHelper.getDividerHeight());
		listView.setOnItemClickListener(buildOnItemClickListener(listing, listingUiHelper, entityAdapter));

		listView.setOnScrollListener(new AddRowsListener<T>(entityAdapter, getAsyncHelper()) {
			@Override
			protected boolean mustLoad() {
				// Scrolling keeps loading pages until the manager reports that the last page for
				// this entity is loaded.
				return !listingManager.isLastPageLoaded(entity);
			}

			@Override
			protected List<T> getRows() {
				return listingManager.addPage(entity);
			}

			@Override
			protected void addRows(List<T> rows) {
				// New pages are appended to the rows already shown.
				entityAdapter.addAll(rows);
				entityAdapter.notifyDataSetChanged();
			}
		});
		ListWithEmptyMessage newList = new ListWithEmptyMessage(this, listView, buildNoDataTextView());
		newList.setEnabled(true);
		// Pull-to-refresh on any tab calls this activity's onRefresh.
		newList.setOnRefreshListener(this);
		return newList;
	}

	@Override
	protected Fragment getListFor(int index) {
		return super.getListFor(index);
	}

	protected AdapterView.OnItemClickListener buildOnItemClickListener(final Listing listing, final ListingUiHelper<T> listingUiHelper, final EntityAdapter<T> entityAdapter) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A failed navigation is ignored, and setCurrentLocation still runs for this
				// listing.
				try {
					listingUiHelper.navigateToDetail(entityAdapter.getItem(position));
				} catch (Exception e) {
				}
				setCurrentLocation(listing);
			}
		};
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh returns to the top of the first row.
		lastIndex = 0;
		listOffset = 0;
		refresh(true);
		// The refresh spinner is switched off as soon as refresh returns.
		listingToList.get(getCurrentListing()).setRefreshing(false);
	}

	@Override
	protected List<? extends Entity> refreshData() {
		return getCurrentListingManager().refreshEntities(entity);
	}

	/**
	 * Index of the tab selected in onCreate; subclasses override it to open on another tab.
	 */
	protected int getCurrentLocation() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshUi(List<? extends Entity> rows) {
		updateNoDataMessage();
		EntityAdapter<?> adapter = getCurrentEntityAdapter();
		// The adapter's contents are replaced wholesale by the refreshed rows.
		adapter.clear();
		adapter.addAll(Lists.newArrayList(rows));
		listingToList.get(getCurrentListing()).setAdapter(adapter);
		adapter.notifyDataSetChanged();

		if (listingToList.get(getCurrentListing()) != null) {
			// Restores the position saved in onPause, or the top after pull-to-refresh.
			listingToList.get(getCurrentListing()).getListView().setSelectionFromTop(lastIndex, listOffset);

			// With no rows, the no-data message is shown as the header.
			if (rows.size() == 0) {
				setHeader(listingToList.get(getCurrentListing()).getNoDataMessage());
			} else {
				// When the entity has no header of its own, a hidden transparent image is passed
				// to setHeader in place of the no-data message left by an earlier empty load.
				if (entityUiHelper.getHeaderView() == 0) {
					ImageView invisible = new ImageView(this);
					invisible.setImageResource(R.drawable.transparent);
					invisible.setVisibility(View.GONE);
					setHeader(invisible);
				}
			}
		}
	}

	protected void redrawCurrentListview() {
		listingToList.get(getCurrentListing()).getListView().invalidateViews();
	}

	private void updateNoDataMessage() {
		int noDataMessageRes = 0;
		// The message depends on the selected time window. If the helper returns 0, or the window
		// is none of the three, the text stays as it was.
		switch (getCurrentTimeWindow()) {
			case WEEK: {
				noDataMessageRes = getCurrentListingUiHelper().getNoWeekDataMessage();
				break;
			}
			case MONTH: {
				noDataMessageRes = getCurrentListingUiHelper().getNoMonthDataMessage();
				break;
			}
			case ALL: {
				noDataMessageRes = getCurrentListingUiHelper().getNoDataMessage();
			}
		}

		if (noDataMessageRes > 0) {
			TextView noDataMessage = (TextView) listingToList.get(getCurrentListing()).getNoDataMessage();
			noDataMessage.setText(buildTextWithImage(noDataMessageRes, R.drawable.ic_action_sort_by_size_gray));
		}
	}

	@SuppressWarnings("unchecked")
	private ListingManager<Entity, ?> getCurrentListingManager() {
		return (ListingManager<Entity, ?>) (ListingManager) entityManager.locate(getCurrentListing());
	}

	private ListingUiHelper<?> getCurrentListingUiHelper() {
		return entityUiHelper.locate(getCurrentListing());
	}

	@SuppressWarnings("unchecked")
	private EntityAdapter<?> getCurrentEntityAdapter() {
		return (EntityAdapter<?>) listingToList.get(getCurrentListing()).getListView().getAdapter();
	}

	public T getEntity() {
		return entity;
	}

	/**
	 * Hook for subclasses to supply their own adapter; this default does not use the listing.
	 */
	@SuppressWarnings("unused")
	protected EntityAdapter<T> getAdapter(ListingManager<Entity, T> listingManager, ListingUiHelper<T> listingUiHelper, final Listing listing) {
		return new EntityAdapter<T>(listingManager, listingUiHelper);
	}

	/**
	 * Supplies the entity when the navigation parameter did not provide one.
	 */
	protected abstract T getProperEntity();

	public class EntityAdapter<T extends Entity> extends BaseListAdapter<T> {
		protected final ListingUiHelper<T> listingUiHelper;

		public EntityAdapter(ListingManager<Entity, T> listingManager, ListingUiHelper<T> listingUiHelper) {
			// The adapter starts out filled with the rows the manager already holds for the
			// entity.
			super(EntityActivity.this, listingUiHelper.getRowView(), listingManager.getEntities(entity), EntityActivity.this.getLayoutInflater());
			this.listingUiHelper = Preconditions.checkNotNull(listingUiHelper);
		}

		@Override
		public void bindMoreOlderToView(View view) {
			uiHelper.bindMoreOlderToView(entity.getOlderResponsesCount(), 180, view);
		}

		@Override
		public void setStandardItem(int position, View view) {
			try {
				// Each row after the first is bound together with the previous item; the first row
				// gets null for it.
				if (position != 0) {
					listingUiHelper.bindEntityToRowView(getItem(position), view, getItem(position - 1));
				} else {
					listingUiHelper.bindEntityToRowView(getItem(position), view, null);
				}
			} catch (Exception e) {
				// A binding failure is printed and the row view is left as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the dialog for choosing the minimum follower count.  The network must be known.
	 */
	private void makeSliderDialog() {
		final Class<? extends Network> network = getNetwork();
		Preconditions.checkState(network != null, "The activity must specify a network class.");

		int sliderMax = getPreferencesManager().getSliderMax(network);
		// A slider maximum of 0 or less means no dialog is shown for this network.
		if (sliderMax > 0) {
			View dialogContent = getLayoutInflater().inflate(R.layout.slider_dialog, null);
			final SeekBar slider = (SeekBar) dialogContent.findViewById(R.id.follower_sort);

			int thumbRes;
			// The thumb drawable matches the network, and any other network class throws.
			if (network == YouTube.class) {
				thumbRes = R.drawable.youtube_slider_handle;
			} else if (network == Facebook.class) {
				thumbRes = R.drawable.facebook_slider_handle;
			} else if (network == Instagram.class) {
				thumbRes = R.drawable.instagram_slider_handle;
			} else if (network == Twitter.class) {
				thumbRes = R.drawable.twitter_slider_handle;
			} else {
				throw new IllegalStateException("Invalid network: " + network);
			}

			slider.setThumb(getResources().getDrawable(thumbRes));
			slider.setMax(sliderMax);
			final Dialog sliderDialog = new AlertDialog.Builder(this).setView(dialogContent).create();
			dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK saves the chosen minimum for this network and reloads the current list.
					getPreferencesManager().setMinSubscribers(network, slider.getProgress());
					refresh(true);
					sliderDialog.dismiss();
				}
			});
			dialogContent.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sliderDialog.dismiss();
				}
			});
			// The dialog is shown before the label is looked up through it below.
			sliderDialog.show();

			slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// For example, a progress of 1234567 shows as "1,234,567" with English number
				// symbols, and 0 shows as "0".
				private DecimalFormat format = new DecimalFormat("###,###,##0");

				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					((TextView) sliderDialog.findViewById(R.id.sort_number)).setText(format.format(progress));
				}
			});
			// Setting the progress after the listener is attached fires onProgressChanged, so the
			// label starts at the saved minimum.
			slider.setProgress(getPreferencesManager().getMinSubscribers(network));
		}
	}

	/**
	 * Gets the network class based on the package of the entity's class.
	 * Returns null if it cannot be determined.
	 */
	private Class<? extends Network> getNetwork() {
		String packageName = getEntity().getClass().getPackage().getName();
		// The first match wins, checked in the order YouTube, Instagram, Facebook, Twitter. A
		// package such as com.lanlalin.android.model.instagram gives Instagram.class.
		return packageName.contains("youtube") ? YouTube.class :
				packageName.contains("instagram") ? Instagram.class :
						packageName.contains("facebook") ? Facebook.class :
								packageName.contains("twitter") ? Twitter.class
										: null;

	}
}
