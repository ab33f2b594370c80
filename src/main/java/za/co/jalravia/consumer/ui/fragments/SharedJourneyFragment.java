/*
 * Shows who follows the selected vehicle's shared journey link, and lets the user remove followers
 * or send the link to new ones. The view model's share-link data drives everything: the observer
 * stores the current link and its info, sets the status text and fills the list. Both
 * setListShareJourney and updateAdapter feed the static adapter, and they run on the main thread.
 * A long press or the delete action selects rows and opens a delete action mode. Its delete item
 * sends the selected users to the view model and drops the users it returns from the adapter. The
 * add action checks the link's state before offering an ACTION_SEND chooser with the link URL.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import za.co.jalravia.consumer.MyStore;
import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.helpers.AnalyticsEventLoggerUtility;
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLink;
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo;
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public class SharedJourneyFragment extends BackHandledFragment
{
	private static boolean isSplitLayout;
	private boolean showRightLayout;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreate resets it to null, so a
	 * new instance builds its own adapter on its first list load.
	 */
	public static SharedJourneyAdapter adapter;
	private ActionMode actionModeForDeleting;
	private StickyListHeadersListView listView;
	private SwipeRefreshLayout pullToRefresh;
	private TextView share_journey_status;
	private DriverProfileViewModel driverProfileViewModel;
	private ShareLink shareLink = null;
	private ShareLinkInfo linkInfo = null;
	private boolean isLoadingWithDialogQuestion = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Clearing the static adapter here makes setListShareJourney build a fresh adapter bound
		// to this instance's list view.
		adapter = null;

		this.setHasOptionsMenu(true);

		hasConfigurationChanged = false;

		isLoadingWithDialogQuestion = true;


		driverProfileViewModel = new ViewModelProvider(this).get(DriverProfileViewModel.class);
		driverProfileViewModel.getSelectedVehicle().postValue(getSelectedVehicle());

		isSplitLayout = false;
		showRightLayout = false;

		title_left = getString(R.string.expenses);
		title_right = "";
		title_layout = isSplitView() ? R.layout.actionbar_split_tablet_profile : R.layout.actionbar_split_tablet;
	}

	private void actionDeleteNew()
	{

		// With no adapter or an empty one, only a toast is shown and no action mode starts; an
		// action mode already open is also left alone.
		if (adapter != null)
		{
			if (adapter.isEmpty())
			{
				//no items, do nothing and show toast
				Toast.makeText(requireContext(), getString_thereIsNoItemsToDelete(), Toast.LENGTH_SHORT).show();
				return;
			}

			if ((getActivity() != null) && (actionModeForDeleting == null))
			{
				ActionMode.Callback callback = new ActionMode.Callback()
				{
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu)
					{
						MenuInflater inflater1 = mode.getMenuInflater();
						inflater1.inflate(R.menu.delete, menu);
						// Long press toggles the row before calling actionDeleteNew, so the first
						// title already counts that row, for example "1 Selected".
						mode.setTitle(adapter.getSelectedCount() + " Selected");
						return true;
					}

					@Override
					public boolean onActionItemClicked(final ActionMode mode, MenuItem item)
					{
						if (item.getItemId() == R.id.select_expense)
						{
							// The selected users are read before the link check below, but they
							// are only used when the link is live and at least one row is
							// selected.
							final List<ShareLinkInfo.User> usersList = new ArrayList<>();
							// Walks the selected ids from the back. The key at index i of the
							// sparse array is the adapter position of the selected row.
							for (int i = (adapter.getSelectedIds().size() - 1); i >= 0; i--)
							{
								if (adapter.getSelectedIds().valueAt(i))
								{
									usersList.add(adapter.getItem(adapter.getSelectedIds().keyAt(i)));
								}
							}

							// With no live link or nothing selected, the mode is just ended;
							// onDestroyActionMode then clears every selection.
							if (shareLink == null || shareLink.isExpired() || usersList.isEmpty()) {
								mode.finish();
								return true;
							}

							Toast.makeText(requireContext(), "Deleting selected followers...", Toast.LENGTH_SHORT).show();
							if (linkInfo != null) {
								// The ticket comes from linkInfo, so removal is only requested
								// when that info is present. The view model returns the users it
								// removed, and a null result ends the mode without touching the
								// list.
								driverProfileViewModel.removeFollowers(usersList, linkInfo.ticket).observe(getViewLifecycleOwner(), removedUsers -> {
									if (removedUsers == null) {
										mode.finish();
										return;
									}

									for (ShareLinkInfo.User user : removedUsers) {
										// Each removal is posted to the list view's queue, so the
										// adapter is changed after this callback has returned.
										listView.post(() -> {
											adapter.remove(user);
										});
									}

									mode.finish();
								});
							}

							return true;
						}

						return false;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode)
					{
						// Clearing the field lets a later long press start a new mode, puts taps
						// back into single-select and allows pull-to-refresh again.
						actionModeForDeleting = null;
						adapter.removeSelections();
					}

					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu)
					{
						return false;
					}
				};

				// Keeping the returned mode lets the item-click listener update its title, and a
				// non-null value blocks a second mode.
				actionModeForDeleting = getActivity().startActionMode(callback);

			}
		}
		else
		{
			Toast.makeText(requireContext(), getString_thereIsNoItemsToDelete(), Toast.LENGTH_SHORT).show();
		}
	}

	View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LayoutInflater flater = LayoutInflater.from(getActivity());
		// The root view is kept in a field because createShareJourneyView looks up the status view
		// from it.
		mRootView = flater.inflate(R.layout.share_journey_fragment, container, false);

		listView = (StickyListHeadersListView) mRootView.findViewById(R.id.listview);

		TextView alias_reg = (TextView) mRootView.findViewById(R.id.alias_reg);
		alias_reg.setText(getAliasAndRegistrationNumber());

        AnalyticsEventLoggerUtility analyticsEventLoggerUtility = new AnalyticsEventLoggerUtility(TrackerApplication.INSTANCE);
        analyticsEventLoggerUtility.logPageVisited(
                "Shared Journey",
                "Android Traffic",
                1L,
                "Shared Journey",
                "Page Opened~",
                "Visited");

        pullToRefresh = mRootView.findViewById(R.id.pull_to_refresh);
        pullToRefresh.setOnRefreshListener(() -> {
            // Refresh only runs while no delete action mode is open. The observer is registered
            // again so the refreshed data reaches the list and stops the spinner.
            if (actionModeForDeleting == null) {
                pullToRefresh.setRefreshing(true);
                driverProfileViewModel.refreshShareJourneyLinks();
                observeGetShareLinkData();
            }
        });

		// Outside the delete mode a tap selects a single row. Inside it the tap toggles the row
		// and updates the title, for example from "2 Selected" to "3 Selected".
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (actionModeForDeleting == null) {
				adapter.selectItem(position);
			} else {
				adapter.toggleSelection(position);
				actionModeForDeleting.setTitle(adapter.getSelectedCount() + " Selected");
			}
		});

		listView.setOnItemLongClickListener((parent, view, position, id) -> {
			adapter.toggleSelection(position);
			actionDeleteNew();
			return true;
		});

		// LiveData delivers to a view-lifecycle observer only once the view is started, and by
		// then createShareJourneyView below has already set the status view.
		observeGetShareLinkData();

		hideKeyboard();

		setupActionBarForPhoneLayout();

		createShareJourneyView();

		return mRootView;
	}

	private void observeGetShareLinkData() {
		driverProfileViewModel.getShareLinkData().observe(getViewLifecycleOwner(), shareLinkUsers -> {
			// The current ticket picks one of three branches: no link clears the list, an expired
			// link empties it and shows the expiry, and a live link shows its followers.
			ShareLink currentTicket = shareLinkUsers.getVehicleLinkInfo().getCurrentTicket();
			linkInfo = shareLinkUsers.getShareLinkInfo();
			shareLink = currentTicket;
			if (shareLink == null)
			{
				setText_share_journey_status("There is no link is shared");
				// With no adapter built yet, updateAdapter returns without doing anything.
				updateAdapter(null);
			}
			else if (shareLink.isExpired())
			{
				setText_share_journey_status("Link expired on " + shareLink.getExpiryDate() + " at " + shareLink.getExpiryTime(), true);
				Toast.makeText(requireContext(), "Link expired on " + shareLink.getExpiryDate() + " at " + shareLink.getExpiryTime(), Toast.LENGTH_SHORT).show();
				setListShareJourney(new ArrayList<>());
			}
			else
			{
				// A live link with no followers, or whose detail is not stored (yet), leaves the
				// list as it was and only shows the status message.
				if (linkInfo != null && linkInfo.users != null && !linkInfo.users.isEmpty()) {
					//Share Link exists and there are users following
					setText_share_journey_status("");
					setListShareJourney(linkInfo.users);
					listView.setVisibility(View.VISIBLE);
				} else {
					setText_share_journey_status("Your journey is currently not followed by anyone.", true);
				}

			}

			// The refresh spinner is stopped whatever the state of the link.
			if (pullToRefresh.isRefreshing()) {
				pullToRefresh.setRefreshing(false);
			}
		});
	}

	private void createShareJourneyView()
	{
		share_journey_status = (TextView) mRootView.findViewById(R.id.share_journey_status);
	}

	private void setText_share_journey_status(String text)
	{
		setText_share_journey_status(text, false);
	}

	private void setText_share_journey_status(final String text, final boolean animate)
	{
		if (share_journey_status.getText() != text)
		{
			// The update is posted to the view's queue. The scale animation only plays when asked
			// for and when the fragment is still attached to an activity.
			share_journey_status.post(() -> {
				share_journey_status.setText(text);
				if (animate && getActivity() != null) {
					Animation showShareJourney = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_show);
					share_journey_status.startAnimation(showShareJourney);
				}
			});
		}
	}


	private void shareJourneyHasExpired()
	{
		// Reads the stored JSON copy of the link for the selected vehicle rather than the
		// shareLink field. Nothing happens when nothing is stored or the stored link has not
		// expired.
		String jsonShareData = MyStore.getShareLinkJSON(getActivity(), getSelectedVehicle());

		if (!jsonShareData.isEmpty())
		{
			ShareLink shareLink = ShareLink.Companion.convert(jsonShareData);

			if ((shareLink != null) && shareLink.isExpired())
			{
				setText_share_journey_status("Link expired on " + shareLink.getExpiryDate() + " at " + shareLink.getExpiryTime(), true);
				Toast.makeText(requireContext(), "Link expired on " + shareLink.getExpiryDate() + " at " + shareLink.getExpiryTime(), Toast.LENGTH_SHORT).show();
				setListShareJourney(new ArrayList<>());
			}
		}
	}

	/**
	 * The clear, addAll and notify steps run together under the adapter's lock on the list view's
	 * queue, so the rows are fully replaced. A null list leaves the adapter empty.
	 */
	private void updateAdapter(List<ShareLinkInfo.User> followers) {
		listView.post(() -> {
			// the adapter is only created once followers have been loaded
			if (adapter == null) {
				return;
			}
			synchronized (adapter) {
				adapter.clear();
				if (followers != null) {
					adapter.addAll(followers);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The first call builds the adapter from the given list, and later calls replace its contents.
	 * For example, an expired link first creates an empty adapter, and a later live link with two
	 * followers goes through updateAdapter, which clears the rows and adds both.
	 */
	private void setListShareJourney(final List<ShareLinkInfo.User> followers)
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (adapter == null) {
						if ( (listView != null) && (getActivity() != null) )
						{
							adapter = new SharedJourneyAdapter(getActivity(), 0, followers)
							{
								@Override
								public void selectView(int position, boolean value)
								{
									// Copies the selection onto the User object itself, so each
									// user's isSelected flag matches the row's selection state.
									adapter.getItem(position).isSelected = value;
									super.selectView(position, value);
								}

								@Override
								public void removeSelections()
								{
									// Each row's isSelected flag is cleared before the base class
									// resets its own selection state.
									for (int i = 0; i < getCount(); i++)
									{
										selectView(i, false);
									}
									super.removeSelections();
								}
							};

							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					} else {
						updateAdapter(followers);
					}
				}

			});
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isLoadingWithDialogQuestion = true;

		// On a split tablet layout, the right pane shows DriverProfile and the tablet add and
		// delete buttons are wired to this fragment's actions.
		if (isSplitView())
		{
			setMenuItemsForProfile();

			showSplitRightFragment(DriverProfile.class);

			setHasOptionsMenu(true);    //needed to show action bar button's

			setActionBarSplitForSharedJourneyFragment();

			showMenuDrawerButtonRight_Tablet();

			showAddButtonRight_Tablet();
			showDeleteButtonRight_Tablet();

			try
			{
				// The add button stays disabled for 1000 ms after a tap, so a quick second tap
				// cannot open another share chooser.
				getAddButtonRight_Tablet().setOnClickListener(view -> {
                    view.setEnabled(false);
                    actionAdd();
                    view.postDelayed(() -> view.setEnabled(true), 1000L);
				});

				getDeleteButtonRight_Tablet().setOnClickListener(view -> actionDeleteNew());
			}
			catch (NullPointerException e)
			{

			}
		}


	}

	private void setActionBarSplitForSharedJourneyFragment()
	{
		// This runs after onResume has set setHasOptionsMenu(true), so in split view the options
		// menu ends up turned off.
		title_layout = R.layout.actionbar_split_tablet_profile;
		setHasOptionsMenu(false);

		setActionBarForTabletLayout(getAliasOrRegistrationNumber(), getString(R.string.edit_followers));

		hideAddButton_Tablet();
		hideDeleteButton_Tablet();

		if (!isPhone() && isPortrait())
		{
			setActionBarSplitMenu(true, false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		// The inherited flag records that the configuration changed after onCreate reset it to
		// false.
		hasConfigurationChanged = true;
	}

	private void setupActionBarForPhoneLayout()
	{
		NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, getString(R.string.edit_followers));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.notifications_list, menu);
		// The drawer item shows only in split view, while the add item is always visible.
		menu.findItem(R.id.action_drawer).setVisible(isSplitView());
		menu.findItem(R.id.action_add).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_drawer)
		{
			onOptionsItemSelected_mDrawerLayout();
		}
		else if (item.getItemId() == R.id.action_select_to_delete)
		{
			actionDeleteNew();
		}
		else if (item.getItemId() == R.id.action_add)
		{
			actionAdd();
		}

		// Every branch still falls through to the base class, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	private String getString_thereIsNoLinkToShare()
	{
		Resources resources = getResources();

		// A null Resources gives an empty message instead of a lookup.
		return resources == null ? "" : resources.getString(R.string.there_is_no_link_to_share);
	}

	private String getString_thereIsNoItemsToDelete()
	{
		Resources resources = getResources();

		return resources == null ? "" : resources.getString(R.string.there_are_no_items_to_delete);
	}

	private void actionAdd()
	{
		// With no link the user is told so in a toast and in the status line. An expired link is
		// checked again against the stored copy, and a live link opens the share chooser.
		if (shareLink == null)
		{
			Toast.makeText(requireContext(), getString_thereIsNoLinkToShare(), Toast.LENGTH_SHORT).show();
			setText_share_journey_status(getString_thereIsNoLinkToShare(), true);
		}
		else if (shareLink.isExpired())
		{
			shareJourneyHasExpired();
		}
		else
		{
			addFollower();
		}
	}

	private void addFollower()
	{
		if (shareLink != null)
		{
			// Plain-text ACTION_SEND carries the link URL after a fixed message. The intent is
			// wrapped in a chooser so the user picks the app to send it with.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Journey");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is my location, please follow me \n" + shareLink.getUrl());
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share my Journey"));
		}
		else
		{
			Toast.makeText(requireContext(), "No link to share!", Toast.LENGTH_SHORT).show();
		}
	}

}
