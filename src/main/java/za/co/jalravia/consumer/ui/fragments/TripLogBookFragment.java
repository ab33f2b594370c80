/*
 * Shows a vehicle's trips as a paged, pull-to-refresh list and lets the user open one for editing.
 * On split tablet layouts the trip opens in a right-hand detail pane; otherwise it opens in a
 * separate detail fragment. Pages are fetched through the view model using the shared offset skip
 * and page size top, and each observer callback either replaces the list (skip 0) or appends to
 * it, then advances skip. Opening a trip in the single-pane layout records how many trips were
 * loaded and which row was chosen, so the next load re-fetches that many from the start and
 * scrolls back to that row. While the detail pane is being edited, back navigation is intercepted
 * to ask before discarding changes.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate;
import za.co.jalravia.consumer.extensions.Extension_BackHandledFragment_UIKt;
import za.co.jalravia.consumer.ui.adapters.TripAdapter;
import za.co.jalravia.consumer.ui.viewModels.VehicleTripSelectionViewmodel;

public class TripLogBookFragment extends BackHandledFragment {
    View mRootView;
    TripAdapter adapter = null;
    /**
     * Static, so it is shared by all instances; each onCreateView sets it from whether the
     * inflated layout has a right frame, and editItem and setActionBar branch on it.
     */
    static boolean isSplitLayout;
    private StickyListHeadersListView listView;
    private SwipeRefreshLayout pullToRefresh;
    private View listViewLoadingFooter;
    private TripLogEditDetailView tripLogEditDetailView;
    private TextView noTrips;
    private boolean tripEdited = false;
    /**
     * Page size for ordinary loads; getNumberOfTripsToLoad returns it unless a single-pane edit is
     * pending.
     */
    private int top = 20;
    /**
     * Offset of the next page. Pull-to-refresh and the post-edit reload reset it to 0, and the
     * getTripLogs observer advances it. With top 20 the offsets run 0, then 20, then 40.
     */
    private int skip = 0;
    /**
     * Adapter count captured when a trip is opened in the single-pane layout, so the reload after
     * returning brings back the same number of rows.
     */
    private int tripsLoadedBeforeEdit = 0;
    private int currentEditedTripPosition = 0;
    private VehicleTripSelectionViewmodel viewModel;
    /**
     * Set to true only by the Discard button outside phone portrait, letting the following back
     * press pass canGoBack without asking again; cleared each time the dialog is shown.
     */
    private boolean discard;
    /**
     * Keeps the scroll listener from starting a second page request while one is outstanding; the
     * getTripLogs observer clears it.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        title_left = getString(R.string.trip_logbook);
        title_right = "";
        adapter = null;
        title_layout = R.layout.actionbar_split_tablet;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trip_logbook_fragment, container, false);
        viewModel = new ViewModelProvider(TripLogBookFragment.this).get(VehicleTripSelectionViewmodel.class);

        splitLine = mRootView.findViewById(R.id.split_line);
        splitLeftFrame = mRootView.findViewById(R.id.split_left_frame);
        splitRightFrame = mRootView.findViewById(R.id.split_right_frame);
        noTrips = mRootView.findViewById(R.id.empty_list);
        if (splitRightFrame != null) {
            // split layout with a detail pane on the right
            tripLogEditDetailView = new TripLogEditDetailView(this, getSelectedVehicle());
            // After a configuration change the detail view is not hidden here, instead of waiting
            // for a trip to be chosen.
            if (!hasConfigurationChanged) {
                tripLogEditDetailView.getView().setVisibility(View.INVISIBLE);
            }
            splitRightFrame.addView(tripLogEditDetailView.getView());
            addTextCenter("Select a trip.");
            isSplitLayout = true;
        } else {
            // single pane layout
            isSplitLayout = false;
        }
        listView = mRootView.findViewById(R.id.trips_list);
        // The footer row holding the loading indicator is added to the list view, not to the
        // adapter, so adapter.getCount excludes it.
        listViewLoadingFooter = inflater.inflate(R.layout.loading_more_indicator_layout, null, false);
        listView.addFooterView(listViewLoadingFooter);

        TextView aliasRegView = mRootView.findViewById(R.id.alias_reg);
        if (getSelectedVehicle() != null) {
            aliasRegView.setText(getAliasAndRegistrationNumber());
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Positions from the list view include header and footer rows. Example with 20
                    // trips, no header and one footer: when the footer is visible the last visible
                    // position is 20, and 20 - 0 - 1 = 19 meets 20 - 1, so the next page is
                    // requested. With only row 19 visible, 18 falls short.
                    if ((listView.getLastVisiblePosition() - listView.getHeaderViewsCount() -
                            listView.getFooterViewsCount()) >= (adapter.getCount() - 1) && !loadingMore) {
                        loadingMore = true;
                        showLoadingMore();
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // position is passed unchanged to the adapter, both to mark the row selected and to pick
        // the trip to edit.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectItem(position);
            editItem(position, true);
        });

        pullToRefresh = mRootView.findViewById(R.id.pull_to_refresh);

        pullToRefresh.setOnRefreshListener(() -> {
            // Resetting the offset first makes the following load take the replace path in
            // getTripLogs rather than appending.
            skip = 0;
            hideLoadingMore();
            pullToRefresh.setRefreshing(true);
            refreshData();
        });

        hideKeyboard();
        loadingMore = false;
        refreshData();
        setActionBar();
        adjustSplitViewForLargeTablet();
        return mRootView;
    }

    /**
     * comingFromList adds the action bar and slide-in animations that go with a tap on the list.
     */
    public void editItem(int position, boolean comingFromList) {
        if (isSplitLayout) {
            if (tripLogEditDetailView != null) {
                removeTextCenter();
                showRightViewOnly();
                tripLogEditDetailView.getView().setVisibility(View.VISIBLE);
                Timber.d("select pos %s", position);
                hideDoneButton_Tablet();
                tripLogEditDetailView.setTripToEdit(adapter.getItem(position));
                final View actionBarView = Extension_BackHandledFragment_UIKt.getActionBarView(TripLogBookFragment.this);
                if (actionBarView != null && actionBarView.findViewById(R.id.title_right) != null) {
                    ((TextView) actionBarView.findViewById(R.id.title_right)).setText(R.string.trip_details);
                }
                showDoneButton_Tablet();
                if (comingFromList) {
                    animateShowActionBarRightSplit();
                    tripLogEditDetailView.getView().startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_in));
                }
            }
        } else {
            // In the single-pane layout the trip is edited in a new fragment; the adapter is
            // dropped so refreshList builds a fresh one when this list loads again.
            TripLogEditDetailFragment editDetailFragment = (TripLogEditDetailFragment) openNewFragmentWithTitle(TripLogEditDetailFragment.class, "Trip Details");
            editDetailFragment.setTripToEdit(adapter.getItem(position));
            tripsLoadedBeforeEdit = adapter.getCount();
            currentEditedTripPosition = position;
            adapter = null;
            // Set only for this layout, so the next load takes the reload path in getNumberOfTripsToLoad
            // and the scroll-restore path in getTripLogs.
            tripEdited = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_drawer) {
            onOptionsItemSelected_mDrawerLayout();
        } else if (item.getItemId() == R.id.action_select_to_delete) {
            // Checks and scrolls to the first row only when there is at least one trip; the item
            // is then passed to the superclass in every case.
            if (adapter.getCount() > 0) {
                listView.setItemChecked(0, true);
                listView.setSelection(0);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hasConfigurationChanged = true;
        adjustSplitViewForLargeTablet();
    }

    /**
     * Only non-phone layouts with both a split line and a right frame are changed. Landscape shows
     * both panes and the split menu, while portrait keeps only the left list. Returns whether
     * anything changed.
     */
    private boolean adjustSplitViewForLargeTablet() {
        boolean adjusted = false;

        // only tablets whose layout has a split line and a right frame are adjusted
        if ((!isPhone()) &&
                (splitRightFrame != null) &&
                (splitLine != null)) {

            if (isLandscape()) {
                splitLeftFrame.setVisibility(View.VISIBLE);
                splitRightFrame.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                showActionBarSplitMenu();
            } else {
                splitLeftFrame.setVisibility(View.VISIBLE);
                splitRightFrame.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                showActionBarLeftSplitMenuOnly();
            }
            adjusted = true;
        }

        return adjusted;
    }

    private boolean isRightLayoutVisible() {
        return tripLogEditDetailView != null &&
                tripLogEditDetailView.getView().getVisibility() == View.VISIBLE;
    }

    private void setActionBar() {
        if (isSplitLayout) {
            if (isRightLayoutVisible()) {
                setActionBarForTabletLayout();
            } else {
                setActionBarForTabletLayoutEmptyRightView();
            }
        } else {
            setupActionBarForPhoneLayout();
        }
    }

    private void setupActionBarForPhoneLayout() {
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), TripLogBookFragment.this, getString(R.string.trip_logbook));
    }

    /**
     * Empties the list before fetching so old rows are not shown while the first page loads.
     */
    void refreshData() {
        startProgress();
        refreshList(new ArrayList<>());
        loadMoreData();
    }

    /**
     * Does nothing when no vehicle is selected, so no request or observer is created.
     */
    private synchronized void loadMoreData() {
        if (getSelectedVehicle() != null) {
            getTripLogs(getSelectedVehicle().id);
        }
    }

    private void getTripLogs(long vehicleId) {

        // Read before the request and reused when advancing skip, because getNumberOfTripsToLoad
        // can also reset skip and clear the adapter.
        final int tripsToLoad = getNumberOfTripsToLoad();
        // The returned data is observed with the view's lifecycle owner, so callbacks stop once
        // the view is destroyed.
        viewModel.refreshData(vehicleId, tripsToLoad, skip)
                .observe(getViewLifecycleOwner(), vehicleTrips -> {
                    if (vehicleTrips != null) {
                        // A first page (skip 0) replaces the rows through refreshList; later pages
                        // are appended to the existing adapter.
                        if (skip == 0) refreshList(new ArrayList<>(vehicleTrips)); else adapter.addExpenses(new ArrayList<>(vehicleTrips));
                    }
                    // Restores the scroll position to the row that was opened before the
                    // single-pane edit, then clears the flag so later pages do not jump back.
                    if (tripEdited) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> listView.setSelection(currentEditedTripPosition));
                        }
                        tripEdited = false;
                    }
                    stopProgress();
                    hideLoadingMore();
                    // skip advances by the number of trips requested; after the 60-trip reload
                    // above, the next page is requested at skip 60.
                    skip += tripsToLoad;
                    loadingMore = false;
                });

    }

    /**
     * When a single-pane edit is pending, it restarts from offset 0, empties any adapter and asks
     * for as many trips as were loaded before. Otherwise it asks for one page of top trips.
     */
    private int getNumberOfTripsToLoad() {
        if (tripEdited) {
            skip = 0;
            if (adapter != null) {
                adapter.clear();
            }
            return tripsLoadedBeforeEdit;
        }
        return top;
    }


    private void showLoadingMore() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> listViewLoadingFooter.setVisibility(View.VISIBLE));
        }
    }

    private void hideLoadingMore() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> listViewLoadingFooter.setVisibility(View.GONE));
        }
    }

    /**
     * Sends the trip update through the view model and reports the outcome with a short toast.
     */
    public void setBusinessStatus(Long tripId, VehicleTripUpdate vehicleTripUpdate) {
        viewModel.updateTrip(tripId, vehicleTripUpdate).observe(getViewLifecycleOwner(), isSuccessful -> {
            if (isSuccessful) {
                Toast.makeText(getActivity(), R.string.successful, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.unsuccessful, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the adapter on first use and attaches it to the list; on later calls it only toggles
     * the empty-list label by the size of the given list. In both cases the adapter content is
     * then replaced by vehicleTrips.
     */
    private void refreshList(ArrayList<VehicleTrip> vehicleTrips) {
        if (adapter == null) {
            adapter = new TripAdapter(getActivity(), R.layout.trip_logbook_fragment, vehicleTrips, getActivity()) {

                @Override
                public void selectView(int position, boolean checked) {
                    // Marks the trip model itself as selected or not before the adapter updates
                    // its own selection state.
                    TripLogBookFragment.this.adapter.getItem(position).setSelected(checked);
                    super.selectView(position, checked);
                }

                @Override
                public void removeSelection() {
                    // Clears the selected flag on every trip in the adapter, then lets the
                    // superclass clear its own selection.
                    for (int i = 0; i < getCount(); i++) {
                        selectView(i, false);
                    }
                    super.removeSelection();
                }


            };
            adapter.setTripLogFragment(TripLogBookFragment.this);
            listView.setAdapter(adapter);

        } else {
            if (vehicleTrips.size() == 0) {
                noTrips.setVisibility(View.VISIBLE);
            } else {
                noTrips.setVisibility(View.GONE);
            }
        }
        adapter.clear();
        adapter.addExpenses(vehicleTrips);

    }

    /**
     * Both spinner changes are posted to run 500 ms later on the view's queue, so they take effect
     * in the order they were made.
     */
    private void startProgress() {
        pullToRefresh.postDelayed(() -> pullToRefresh.setRefreshing(true), 500L);
    }

    private void stopProgress() {
        pullToRefresh.postDelayed(() -> pullToRefresh.setRefreshing(false), 500L);
    }

    /**
     * On tablets in portrait the action bar returns to the list-only menu before the detail view
     * is animated away.
     */
    private void back(BackHandledView view) {
        if (!isPhone() && isPortrait()) {
            showActionBarLeftSplitMenuOnly();
        }
        hideDoneButton_Tablet();
        if (null != view) {
            view.hideViewWithAnimation();
        }
    }

    /**
     * True only when both the right frame and the detail view are visible, so a tablet in
     * portrait, where the right frame is gone, is never treated as editing.
     */
    public boolean isEditing() {
        return splitRightFrame != null &&
                tripLogEditDetailView != null &&
                splitRightFrame.getVisibility() == View.VISIBLE &&
                tripLogEditDetailView.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean canGoBack() {
        // Lets the back press issued by the Discard button through without showing the dialog
        // again.
        if (discard) {
            return true;
        }
        if (isEditing()) {
            showConfirmSaveDialog();
            return false;
        }
        return true;
    }

    private void showConfirmSaveDialog() {
        discard = false;
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to discard your changes?")
                .setPositiveButton("Discard", (dialog, which) -> {
                    dialog.dismiss();
                    // On a phone not in landscape the detail view is only hidden. Otherwise
                    // discard is set and the back press is replayed, so canGoBack now returns
                    // true.
                    if (isPhone() && !isLandscape()) {
                        back(tripLogEditDetailView);
                    } else {
                        discard = true;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                })
                .setNegativeButton("Continue Editing", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

}
