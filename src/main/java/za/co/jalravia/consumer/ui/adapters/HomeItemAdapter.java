/*
 * Shows the home screen's vehicles in a RecyclerView, one row per vehicle, followed by an optional
 * footer with a version label, plus a header slot that is off here. getItemCount and
 * getItemViewType turn the vehicle list and the header and footer flags into adapter positions.
 * onCreateViewHolder and onBindViewHolder then build and fill the matching holders, pairing each
 * vehicle with its incident and routing clicks to the Home fragment or the item listener. The GPS
 * flag is fed by AppSettingsRepository observers, and addAll swaps in fresh data; both redraw the
 * whole list.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.enums.CarGuardStates;
import za.co.jalravia.consumer.api.helpers.CarGuardStateSyncHelper;
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident;
import za.co.jalravia.consumer.db.repo.AppSettingsRepository;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.ui.fragments.Home;
import za.co.jalravia.consumer.ui.viewHolders.HomeItemViewHolder;

@SuppressWarnings("NullableProblems")
public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HomeItemViewHolder.HomeItemViewHolderCallbacks {

    private Context m_context;
    private ArrayList<Vehicle> m_items;
    private Home m_home;
    private ArrayList<CustomerVehicleIncident> m_vehicleIncidents;

    private OnItemClickListener m_onItemClickListener;
    private String m_versionText = "";
    private View.OnClickListener m_latestProductsListener;

    /**
     * -1 means no row is selected; bind compares it with each vehicle index to set the selected
     * state.
     */
    private int m_selectedPosition = -1;
    /**
     * Read on every item bind, so a change only shows after the observers call notifyDataChanged.
     */
    private boolean m_showGps = false;
    /**
     * Never set to true in this class, so adapter positions and vehicle indices coincide.
     */
    private boolean m_showHeader = false;
    private boolean m_showFooter = true;

    public HomeItemAdapter(
            Home home,
            Context context,
            ArrayList<Vehicle> items,
            OnItemClickListener onItemClickListener,
            String versionText,
            View.OnClickListener latestProductsListener,
            List<CustomerVehicleIncident> customerVehicleIncidents) {
        m_home = home;
        m_context = context;
        m_items = items;
        m_onItemClickListener = onItemClickListener;
        m_versionText = versionText;
        m_latestProductsListener = latestProductsListener;
        // Observes with the fragment's view lifecycle owner, so the adapter must be built while
        // Home has a view, and the observer is dropped when that view is destroyed.
        AppSettingsRepository.Companion.getInstance(context).getShowGps().observe(home.getViewLifecycleOwner(), showGps -> {
            // A null setting counts as false, so GPS stays hidden until a real true value arrives.
            boolean newShowGps = showGps != null && showGps;
            if (newShowGps != m_showGps) {
                m_showGps = newShowGps;
                notifyDataChanged("HomeItemAdapter showGps");
            }
        });
        // The incidents are copied into a new list, so later changes to the caller's list are not
        // seen; with null input the field stays null until addAll runs.
        if(customerVehicleIncidents != null) {
            m_vehicleIncidents = new ArrayList<>(customerVehicleIncidents);
        }
    }

    /**
     * The ids are the int view types that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder compare against.
     */
    public enum ItemType {
        HEADER(0),
        ITEM(1),
        FOOTER(2);

        private int id;

        ItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        @Nullable
        public static ItemType getItem(int i) {
            switch (i) {
                case 0:
                    return HEADER;
                case 1:
                    return ITEM;
                case 2:
                    return FOOTER;
                default:
                    break;
            }

            return null;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than header or footer falls through to a vehicle row.
        if (viewType == ItemType.HEADER.getId()) {
            View inflatedView = LayoutInflater.from(m_context).inflate(R.layout.home_header, parent, false);
            return new HeaderViewHolder(inflatedView);
        } else if (viewType == ItemType.FOOTER.getId()) {
            View inflatedView = LayoutInflater.from(m_context).inflate(R.layout.home_footer, parent, false);
            return new FooterViewHolder(inflatedView);
        } else {
            View inflatedView = LayoutInflater.from(m_context).inflate(R.layout.home_item, parent, false);
            return new HomeItemViewHolder(m_context, m_home, inflatedView, this);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int resolvedViewTpe = getItemViewType(position);
        // The type is recomputed from the position instead of read from the holder, so the casts
        // below rely on getItemViewType giving the same answer it gave when the holder was
        // created.
        ItemType itemType = ItemType.getItem(resolvedViewTpe);
        if (itemType == null) return;

        if (itemType == ItemType.FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            footerViewHolder.consumerCodeVersion.setText(m_versionText);
            footerViewHolder.homeFooter.setVisibility(View.VISIBLE);
            footerViewHolder.itemView.setOnClickListener(v -> {
                System.out.println("FOOTER CLICK");
                // The whole footer row is the click target, and it does nothing when no
                // latest-products listener was given.
                if (m_latestProductsListener != null) m_latestProductsListener.onClick(v);
            });

        } else if (itemType == ItemType.ITEM) {

            // With the header off this is simply the adapter position; it is -1 only for non-item
            // positions, which never reach this branch.
            int pos = getItemPosition(position);

            Vehicle item = m_items.get(pos);
            HomeItemViewHolder homeItemViewHolder = (HomeItemViewHolder) holder;
            CustomerVehicleIncident customerVehicleIncidentFound = null;

            if(m_vehicleIncidents != null && !m_vehicleIncidents.isEmpty()){
                // The loop does not break, so if two incidents carry this vehicle's id, the later
                // one in the list is used; null means the vehicle has no incident.
                for(CustomerVehicleIncident customerVehicleIncident: m_vehicleIncidents){
                    if(item.id == customerVehicleIncident.getCustomerVehicleId()){
                        customerVehicleIncidentFound = customerVehicleIncident;
                    }
                }
            }

            // A final copy is needed because the lambdas below capture it.
            CustomerVehicleIncident finalCustomerVehicleIncidentFound = customerVehicleIncidentFound;

            homeItemViewHolder.bindData(item, customerVehicleIncidentFound,
                    view -> m_home.openProfile(pos, finalCustomerVehicleIncidentFound),
                    view -> m_home.openMapIncident(pos, finalCustomerVehicleIncidentFound),
                    (pos == m_selectedPosition), m_showGps, homeItemViewHolder.getContext());

            // The listener gets the vehicle index together with the incident matched above, which
            // may be null.
            holder.itemView.setOnClickListener(e -> {
                if (m_onItemClickListener != null) m_onItemClickListener.onItemClick(pos, finalCustomerVehicleIncidentFound);
            });

            // This runs after setOnClickListener, which makes the view clickable again. RF-only
            // vehicles therefore end up non-clickable on every bind.
            if (item.hasRFUnit && !item.hasTelematicsUnit) holder.itemView.setClickable(false);
        }
    }

    @Override
    public void rebindCallback(long vehicleId) {
        for(int i = 0; i < m_items.size(); i++){
            if(m_items.get(i).id == vehicleId){
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, three vehicles with the footer on and the header off give four positions,
        // the last being the footer.
        int itemCount = m_items == null ? 0 : m_items.size();
        if (m_showHeader) itemCount++;
        if (m_showFooter) itemCount++;
        return itemCount;
    }

    /**
     * Counts vehicles only, leaving out header and footer positions.
     */
    private int getRealItemCount() {
        return m_items == null ? 0 : m_items.size();
    }

    @Nullable
    public Vehicle getItem(int position) {
        // Returns null for positions past the vehicle list, such as the footer position.
        if (m_items == null) return null;
        if (m_items.size() <= position) return null;
        return m_items.get(position);
    }

    public int getItemPosition(int position) {
        int resolvedViewTpe = getItemViewType(position);
        if (resolvedViewTpe == ItemType.ITEM.getId()) {
            return position;
        }
        return -1;
    }

    public void setSelected(int position) {
        // Only stores the index; the highlight appears the next time the row is bound.
        m_selectedPosition = position;
    }

    /**
     * Adds another observer on every call. Unlike the one in the constructor, it ignores null; both
     * refresh the list only when the value actually changes.
     */
    public void resume() {
        AppSettingsRepository.Companion.getInstance(m_context).getShowGps().observe(m_home.getViewLifecycleOwner(), showGps -> {
            if (showGps == null) return;

            if (showGps != m_showGps) {
                m_showGps = showGps;
                notifyDataChanged("HomeItemAdapter resume");
            }
        });
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void clear() {
        // Does not notify the RecyclerView; the change shows when addAll or another refresh runs.
        m_items = new ArrayList<>();
    }

    public void addAll(ArrayList<Vehicle> vehicles, List<CustomerVehicleIncident> customerVehicleIncidents) {
        if (m_items == null) m_items = new ArrayList<>();
        // The caller's list is kept as is, not copied, so the line above has no lasting effect.
        m_items = vehicles;
        // When no new incidents are passed, any incidents already held are kept; otherwise they
        // are replaced by a copy.
        if(m_vehicleIncidents == null) m_vehicleIncidents = new ArrayList<>();
        if(customerVehicleIncidents != null) m_vehicleIncidents = new ArrayList<>(customerVehicleIncidents);
        notifyDataChanged("HomeItemAdapter addAll");
    }

    private void notifyDataChanged(String message) {
        // Redraws every row, used when the GPS flag or the data set changes as a whole.
        notifyDataSetChanged();

        Timber.d("doNotifyDataSetChanged: notifyDataSetChanged - %s", message);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a vehicle when any exist; with no vehicles and the footer on, the single
        // position 0 is the footer.
        if(position == 0) {
            if (m_showHeader) return ItemType.HEADER.getId();

            if (getRealItemCount() > 0) return ItemType.ITEM.getId();

            if (m_showFooter) return ItemType.FOOTER.getId();

            return ItemType.ITEM.getId();

        } else if(position == getItemCount() - 1) {
            // The last position is the footer whenever it is shown; with three vehicles that is
            // position 3.
            if (m_showFooter) return ItemType.FOOTER.getId();

            return ItemType.ITEM.getId();
        } else {
            return ItemType.ITEM.getId();
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView consumerCodeVersion;
        View homeFooter;
        View latestProducts;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            // These views are looked up once per holder, and onBindViewHolder reuses them on every
            // bind.
            consumerCodeVersion = itemView.findViewById(R.id.consumer_code_version);
            latestProducts = itemView.findViewById(R.id.latest_products);
            homeFooter = itemView.findViewById(R.id.home_footer);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the index into the vehicle list, and vehicleIncident is null when no
         * incident matches that vehicle.
         */
        void onItemClick(int position, CustomerVehicleIncident vehicleIncident);
    }

    public boolean hasVehiclesWithCarGuardTriggered(){
        // Matches the car-guard status case-insensitively and, unlike
        // vehicleWithTriggeredCarGuard, skips the profile check.
        if(m_items == null || m_items.isEmpty()) return false;
        for(Vehicle vehicle : m_items){
            if(vehicle.carGuardStatus != null && vehicle.carGuardStatus.equalsIgnoreCase(CarGuardStates.CAR_GUARD_TRIGGERED.getState())){
                return true;
            }
        }
        return false;
    }

    public Vehicle vehicleWithTriggeredCarGuard(){
        for(Vehicle vehicle : m_items){
            if(vehicle.carGuardStatus != null && vehicle.carGuardStatus.equalsIgnoreCase(CarGuardStates.CAR_GUARD_TRIGGERED.getState())){
                // Returns the first triggered vehicle that CarGuardStateSyncHelper confirms is on
                // the user's profile, or null if none is.
                if(CarGuardStateSyncHelper.INSTANCE.userHasCarGuardOnProfile(vehicle, m_context)){
                    return vehicle;
                }
            }
        }
        return null;
    }

    public int findIndexOfItemChanged(Vehicle vehicleChanged){
        for(int i = 0; i < m_items.size() ; i++){
            // Matches on id, not object identity, so a fresh Vehicle from a new sync still finds
            // its row; -1 means not present.
            if(m_items.get(i).id == vehicleChanged.id){
                return i;
            }
        }
        return -1;
    }
}
