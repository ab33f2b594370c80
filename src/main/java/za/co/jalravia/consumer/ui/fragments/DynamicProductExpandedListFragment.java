/*
 * Fragment that lists tracker products from dynamic content in an expandable list with up to two
 * groups, Tracker Main Products and Tracker Added Products, and shows the selected product's
 * detail. onCreateView only builds the DynamicProductViewModel and returns an empty FrameLayout.
 * onResume and configuration changes call createView, which inflates the list layout into that
 * frame, resets the group data and observes the view model's LiveData so populateAdapter can fill
 * the adapter. The selected product lives in a static field set through currentSelection and
 * cleared in onDestroy. When createView finds container_left the detail view is embedded there;
 * otherwise a ProductDetailFragment is opened once, guarded by Marker.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.db.repo.DynamicContentRepository;
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent;
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface;
import za.co.jalravia.consumer.ui.adapters.DynamicProductExpendedListAdapter;
import za.co.jalravia.consumer.ui.viewModels.DynamicProductViewModel;
import za.co.jalravia.consumer.ui.viewModels.ProductDetailViewModel;
import za.co.jalravia.consumer.ui.viewModels.factory.DynamicProductViewModelFactory;

public class DynamicProductExpandedListFragment extends BackHandledFragment implements BackHandledFragmentInterface, AdapterView.OnItemClickListener {

    /**
     * Static, so the selection outlives this instance and any new instance sees it until onDestroy
     * calls clearCurrent.
     */
    private static DynamicContent currentProduct;
    private static ExpandableListView listView;
    private DynamicProductExpendedListAdapter listAdapter;
    /**
     * Set once a ProductDetailFragment has been pushed for the current selection, so later
     * createView calls, such as from onResume, do not push it again.
     */
    private boolean Marker;
    /**
     * Holds the root returned by onCreateView; createView replaces its children each time.
     */
    public static FrameLayout frameLayout;
    private ProgressBar spinner;
    private FrameLayout innerLayout;
    RequestManager mRequestManager;
    private DynamicProductViewModel mDynamicProductViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide requests are tied to this fragment and paused in onDestroy.
        mRequestManager = Glide.with(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DynamicProductViewModelFactory factory = new DynamicProductViewModelFactory(TrackerApplication.INSTANCE, DynamicContentRepository.Companion.getInstance(requireContext()));
        mDynamicProductViewModel = new ViewModelProvider(this, factory).get(DynamicProductViewModel.class);
        // The returned frame is empty; its content is built by createView in onResume.
        return frameLayout = new FrameLayout(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        createView(frameLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing Marker lets the next createView open the detail screen again when
        // container_left is missing after the change; on phones or in landscape the flag is kept.
        if (!isPhone() && isPortrait() && currentProduct != null) {
            Marker = false;
        }
        createView(frameLayout);
    }

    public View createView(ViewGroup container) {
        // removeAllViewsInLayout clears the previous content without requesting a layout pass,
        // since the new root is added right after.
        container.removeAllViewsInLayout();
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.product_list_fragment, container, false);
        container.addView(rootView);

        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
                getActivity(), this, getString(R.string.tracker_products));

        spinner = rootView.findViewById(R.id.progressBar2);
        spinner.setVisibility(View.VISIBLE);

        // Group data is rebuilt from scratch on every createView, so a later populateAdapter fills
        // fresh collections.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listView = rootView.findViewById(R.id.product_list);

        listView.setDivider(null);
        // With the divider drawable removed, the height of 10 pixels acts as a gap between rows.
        listView.setDividerHeight(10);

        // In split view with nothing selected, container_left shows a centred placeholder message
        // instead of a detail view.
        if (isSplitView() && currentProduct == null) {
            if (innerLayout != null) innerLayout.removeAllViews();
            innerLayout = frameLayout.findViewById(R.id.container_left);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            TextView textView = new TextView(getActivity());
            textView.setText("Please select an item");
            textView.setLayoutParams(layoutParams);

            innerLayout.removeAllViews();
            innerLayout.addView(textView);
        }
        if (currentProduct != null) {
            innerLayout = frameLayout.findViewById(R.id.container_left);
            View productDetailView;
            // When the inflated layout has container_left the detail is embedded in it; without
            // it, a separate ProductDetailFragment is opened for the alias, at most once while
            // Marker stays set.
            if (innerLayout != null) {
                innerLayout.removeAllViews();
                ProductDetailView propertyView = new ProductDetailView(
                        currentProduct.getAlias(), new ViewModelProvider(this).get(ProductDetailViewModel.class));
                productDetailView = propertyView
                        .createView(TrackerApplication.getActivity().getLayoutInflater(), innerLayout);
                innerLayout.addView(productDetailView);

                setActionBar(currentProduct.getHeading("Tracker Product"));
            } else if (!Marker) {
                NavigationDrawerFragment.showNewScreen(
                        getFragment(currentProduct.getAlias()),
                        getActivity(), false);
                Marker = true;
            }
        }
        // checkHasData starts observing or loading; results reach the list through populateAdapter
        // and addContent on the adapter created below.
        checkHasData();
        listAdapter = new DynamicProductExpendedListAdapter(
                TrackerApplication.getActivity(), mRequestManager, listDataHeader, listDataChild,
                DynamicProductExpandedListFragment.this, new ViewModelProvider(this).get(ProductDetailViewModel.class));
        listView.setAdapter(listAdapter);

        setHasOptionsMenu(false);

        // In split view the tablet action bar gets the selected alias, or an empty string when
        // nothing is selected.
        if (isSplitView() && currentProduct != null) {
            NavigationDrawerFragment.setupActionWithBackButtonForTablet(
                    getActivity(), R.layout.actionbar_back_tablet, this,
                    "Tracker Products", currentProduct.getAlias(), null);
        } else if (isSplitView()) {
            NavigationDrawerFragment.setupActionWithBackButtonForTablet(
                    getActivity(), R.layout.actionbar_back_tablet, this,
                    "Tracker Products", "", null);
        }
        return rootView;
    }

    private void checkHasData() {
        // Observes in both branches; a fetch of all dynamic content starts only when the view
        // model reports no product info.
        if (mDynamicProductViewModel.hasDynamicProductInfo()) {
            observeDynamicProductInfo();
        } else {
            observeDynamicProductInfo();
            mDynamicProductViewModel.fetchAllDynamicContent();
        }
    }

    private void observeDynamicProductInfo() {
        // Each call returns a new LiveData, so the one observed last is kept to be removed here.
        if (dynamicProductInfo != null) dynamicProductInfo.removeObservers(this);
        dynamicProductInfo = mDynamicProductViewModel.getDynamicProductInfo();
        dynamicProductInfo.observe(this, dynamicContentList -> {
            // Null or empty emissions are ignored, leaving the spinner visible.
            if (dynamicContentList != null && dynamicContentList.size() > 0) {
                populateAdapter(dynamicContentList);
            }
        });
    }


    private void populateAdapter(List<DynamicContent> dynamicContentList){
        // Items are keyed by heading, so items of one type with the same heading collapse to the
        // last one seen; two main items headed A keep only the later.
        Map<String, DynamicContent> trackerDynamicContentMap = new HashMap<>();
        Map<String, DynamicContent> addedDynamicContentMap = new HashMap<>();
        if (trackerProducts == null) trackerProducts = new ArrayList<>();
        if (addedProducts == null) addedProducts = new ArrayList<>();
        // The two lists persist across calls but are cleared here, so each emission replaces their
        // content.
        trackerProducts.clear();
        addedProducts.clear();
        for (DynamicContent dynamicContent : dynamicContentList) {
            // Matching on data type ignores case; items of any other type are dropped.
            if ("Tracker Main Products".equalsIgnoreCase(dynamicContent.getDataType(""))) {
                trackerDynamicContentMap.put(dynamicContent.getHeading(""), dynamicContent);
            } else if("Tracker Added Products".equalsIgnoreCase(dynamicContent.getDataType(""))){
                addedDynamicContentMap.put(dynamicContent.getHeading(""), dynamicContent);
            }
        }
        trackerProducts.addAll(trackerDynamicContentMap.values());
        addedProducts.addAll(addedDynamicContentMap.values());
        try {
            // Main products are ordered by ascending content id and added products by descending
            // id; the map values come in no set order before this.
            Collections.sort(trackerProducts, (o1, o2) -> o1.getContentId().compareTo(o2.getContentId()));
            Collections.sort(addedProducts, (o1, o2) -> o2.getContentId().compareTo(o1.getContentId()));
            } catch (Exception e) {
                // If a comparison throws, the error is logged and the lists are still added as
                // they stand.
                Timber.e(e);
        }
        // A group is added only when it has items, so the list shows zero, one or two groups.
        if (!trackerProducts.isEmpty()) {
            listDataHeader.add("Tracker Main Products");
            listDataChild.put("Tracker Main Products", trackerProducts);
        }
        if (!addedProducts.isEmpty()) {
            listDataHeader.add("Tracker Added Products");
            listDataChild.put("Tracker Added Products", addedProducts);
        }
        // The spinner stays visible when neither group has items, even if the emission itself was
        // not empty.
        if (!trackerProducts.isEmpty()
                || !addedProducts.isEmpty()) {
            spinner.setVisibility(View.GONE);
        }
        listAdapter.addContent(listDataHeader, listDataChild);
    }

    /**
     * Children of each group, keyed by the same header strings added to listDataHeader.
     */
    private HashMap<String, List<DynamicContent>> listDataChild;
    private ArrayList<String> listDataHeader;
    private ArrayList<DynamicContent> trackerProducts;
    private ArrayList<DynamicContent> addedProducts;
    private LiveData<List<DynamicContent>> dynamicProductInfo;
    private ArrayList<String> product = new ArrayList<>();


    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestManager.pauseAllRequests();
        // Clearing the static selection means a fresh instance of this fragment starts with no
        // product chosen.
        clearCurrent();
    }

    static void clearCurrent() {
        currentProduct = null;
    }

    public void setActionBar(String title) {
        if (isSplitView()) {
            NavigationDrawerFragment.setupActionWithBackButtonForTablet(
                    getActivity(), R.layout.actionbar_back_tablet, this,
                    "Tracker Products", title, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NavigationDrawerFragment.showNewScreen(getFragment(product.get(i)),
                TrackerApplication.getActivity(), false);
    }

    private ProductDetailFragment getFragment(String s) {
        ProductDetailFragment frag = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // The alias is stored in the fragment arguments under the key name.
        bundle.putString("name", s);
        frag.setArguments(bundle);
        return frag;
    }

    public void currentSelection(DynamicContent product) {
        // Only stores the selection; the detail appears on the next createView, such as after
        // onResume or a configuration change.
        currentProduct = product;
    }

    public String getCurrentProductAlias() {
        if (currentProduct != null) {
            return currentProduct.getAlias();
        }
        // Returns an empty string rather than null when nothing is selected.
        return "";
    }
}
