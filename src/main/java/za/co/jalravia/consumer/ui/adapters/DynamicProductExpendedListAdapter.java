/*
 * Expandable-list adapter that shows DynamicContent products grouped under header strings.
 * headerList fixes the group order and childList maps each header to its products. Group rows
 * force their group open and hide the expand indicator. Each product row loads an image through
 * Glide, shows the heading and summary, and highlights the current product in landscape on
 * non-phone screens. Tapping a row either swaps a ProductDetailView into the left container of
 * DynamicProductExpandedListFragment's static frameLayout and records the selection, or opens a
 * new ProductDetailFragment through NavigationDrawerFragment. addContent replaces both data
 * structures and refreshes the list.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent;
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment;
import za.co.jalravia.consumer.ui.fragments.DynamicProductExpandedListFragment;
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment;
import za.co.jalravia.consumer.ui.fragments.ProductDetailFragment;
import za.co.jalravia.consumer.ui.fragments.ProductDetailView;
import za.co.jalravia.consumer.ui.viewModels.ProductDetailViewModel;

public class DynamicProductExpendedListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Every header here must be a key in childList; getChildrenCount and getChild call size and
     * get on the looked-up list, which throws NullPointerException for a missing key.
     */
    private List<String> headerList;
    private HashMap<String, List<DynamicContent>> childList;
    /**
     * Cast to DynamicProductExpandedListFragment when rows are bound in landscape on non-phone
     * screens, when a row is tapped in the two-pane layout and when a detail fragment is built, so
     * on those paths it must be that type.
     */
    private final BackHandledFragment fragment;
    private ProductDetailViewModel productDetailViewModel;
    private RequestManager requestManager;


    public DynamicProductExpendedListAdapter(
            Context context,
            RequestManager requestManager,
            List<String> listHeader,
            HashMap<String, List<DynamicContent>> listChildren,
            BackHandledFragment fragment,
            ProductDetailViewModel productDetailViewModel
    ) {
        this.context = context;
        this.headerList = listHeader;
        this.childList = listChildren;
        this.fragment = fragment;
        this.productDetailViewModel = productDetailViewModel;
        this.requestManager = requestManager;
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(headerList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        // A recycled header view is reused as is; only its text is rebound.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.product_list_header, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        ((ExpandableListView) parent).expandGroup(groupPosition);
        ((ExpandableListView) parent).setGroupIndicator(null);
        parent.setClickable(false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.new_product_list_item, null);
        }

        DynamicContent content = (DynamicContent) getChild(groupPosition, childPosition);

        TextView nameTextView = convertView.findViewById(R.id.product_name);
        TextView blurbTextView = convertView.findViewById(R.id.product_blurb);
        ImageView productImage = convertView.findViewById(R.id.product_image);

        // A non-empty URL is loaded with the logo as placeholder and error image; otherwise the
        // logo is loaded directly, so a recycled row never keeps a previous product's image.
        if (!TextUtils.isEmpty(content.getImageURL())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.tracker_products_logo)
                    .error(R.drawable.tracker_products_logo);
                requestManager.asBitmap().load(content.getImageURL()).apply(requestOptions).into(productImage);
            } else {
                requestManager.asBitmap().load(R.drawable.tracker_products_logo).into(productImage);
            }
        // The heading is rendered as HTML, while the summary is set as plain text.
        nameTextView.setText(Html.fromHtml(content.getHeading("TRACKER PRODUCT")));
        blurbTextView.setText(content.getSummary("Click here to find out more"));

        final String alias = content.getAlias();
        ConstraintLayout productLayout = convertView.findViewById(R.id.my_day_driver);

        // Cleared first because a recycled row may still be marked as selected from another
        // product.
        productLayout.setSelected(false);
        // Highlighting applies only when the screen is neither portrait nor a phone; the alias
        // match ignores case.
        if (!fragment.isPortrait() && !fragment.isPhone()) {
            if (((DynamicProductExpandedListFragment) fragment).getCurrentProductAlias().equalsIgnoreCase(alias)) {
                productLayout.setSelected(true);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whether the static frameLayout contains container_left decides between showing
                // detail in place and navigating to a new screen.
                if (DynamicProductExpandedListFragment.frameLayout.findViewById(R.id.container_left) != null) {
                    FrameLayout productContainer = DynamicProductExpandedListFragment.frameLayout.findViewById(R.id.container_left);
                    // Existing children are removed, so the container holds only the newly created
                    // detail view.
                    productContainer.removeAllViews();
                    productContainer.addView(new ProductDetailView(alias, productDetailViewModel).createView(TrackerApplication.getActivity().getLayoutInflater(), productContainer));
                    ((DynamicProductExpandedListFragment) fragment).currentSelection(content);
                    ((DynamicProductExpandedListFragment) fragment).setActionBar(content.getHeading("Tracker Product"));
                    // Rebinding all rows moves the highlight to the tapped product.
                    notifyDataSetChanged();
                } else {
                    NavigationDrawerFragment.showNewScreen(getFragment(alias), TrackerApplication.getActivity(), false);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the given references directly without copying and then redraws; the same key rule
     * between headers and the map applies.
     */
    public void addContent(ArrayList<String> headerList, HashMap<String, List<DynamicContent>> childList) {
        this.headerList = headerList;
        this.childList = childList;
        this.notifyDataSetChanged();
    }

    /**
     * Builds the detail screen for one product: the alias goes into the arguments under the key
     * "name" and the list fragment is set as its parent.
     */
    private ProductDetailFragment getFragment(String alias) {
        DynamicProductExpandedListFragment fragment = (DynamicProductExpandedListFragment) this.fragment;
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setParent(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("name", alias);
        productDetailFragment.setArguments(bundle);
        return productDetailFragment;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
