/*
 * Base fragment for the app's screens. It sends back presses to the hosting MainActivity and opens
 * other screens through NavigationDrawerFragment, passing them the selected vehicle and the
 * vehicle list. It also builds the side-menu entries from the login state and the per-vehicle
 * function states, and shows or hides the tablet split panes and action-bar buttons. The selected
 * vehicle and incident are static, so all instances read and write the same values. The vehicle is
 * also saved to the instance-state bundle and read back once per creation. On each resume the
 * drawer is locked closed, the left pane is shown and the right pane is hidden.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Hashtable;
import java.util.LinkedHashMap;

import timber.log.Timber;

import za.co.jalravia.consumer.MainActivity;
import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident;
import za.co.jalravia.consumer.db.repo.DynamicContentRepository;
import za.co.jalravia.consumer.domains.ArrayOfVehicles;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.extensions.Extension_BackHandledFragment_UIKt;
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface;
import za.co.jalravia.consumer.interfaces.VehicleFragmentInterface;
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile;
import za.co.jalravia.consumer.ui.fragments.map.MapFragment;
import za.co.jalravia.consumer.ui.fragments.notification.NotificationEditFragment;
import za.co.jalravia.consumer.ui.fragments.notification.NotificationsFragment;
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderFragment;
import za.co.jalravia.consumer.utils.Injector;
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker;
import za.co.jalravia.consumer.utils.functionUtils.FunctionName;
import za.co.jalravia.consumer.utils.functionUtils.FunctionState;
import za.co.jalravia.util.AccountManagerExtensionUtility;
import za.co.jalravia.util.AccountUtil;
import za.co.jalravia.util.EncryptionHelper;
import za.co.jalravia.util.TokenHelper;

public abstract class BackHandledFragment extends Fragment implements BackHandledFragmentInterface, VehicleFragmentInterface {
    /**
     * Static, so every BackHandledFragment shares it and it outlives the fragment that set it;
     * selecting a vehicle on one screen changes what all the others return from
     * getSelectedVehicle().
     */
    private static Vehicle mSelectedVehicle;
    /**
     * Static like the vehicle, but never written to the instance-state bundle, so it is only kept
     * in memory.
     */
    private static CustomerVehicleIncident mVehicleIncident;
    boolean hasConfigurationChanged;
    /**
     * Answers the per-vehicle function queries that decide which menu entries and radio buttons
     * appear.
     */
    private FunctionChecker functionChecker = new FunctionChecker();
    /////////////
    ///////////// Tablet components
    /////////////
    FrameLayout splitRightFrame;
    /**
     * These frames are null-checked before each use in this class, so the split-pane helpers that
     * touch them do nothing until a subclass assigns them.
     */
    FrameLayout splitLeftFrame;
    View splitLine;
    /**
     * Default titles used by the no-argument setActionBarForTabletLayout(); title_layout is the
     * layout handed to NavigationDrawerFragment for the tablet action bar.
     */
    String title_left = "";
    protected String title_right = "";
    protected int title_layout = R.layout.actionbar_split_tablet;
    ///////////
    private ArrayOfVehicles mArrayOfVehicles;
    private ArrayOfVehicles mGivenArrayOfVehicles;
    /**
     * Guards restoreSavedInstanceState so the bundle is read once per creation, even though both
     * onCreate and onActivityCreated call it.
     */
    private boolean restored;
    /**
     * Remembers which menu set was built last, so the drawer action in onOptionsItemSelected
     * rebuilds the same set.
     */
    private boolean isMenuItemsHome = true;

    /**
     * Shows the fragment of the given class. A fragment already tagged with the class name
     * is reused, except for driver profile, map, notification edit and expense edit fragments,
     * which are always created anew, as is any fragment not found on the stack.
     *
     * @param fragmentClass class to be loaded
     * @param title action bar title
     */
    public Fragment openNewFragmentWithTitle(Class<? extends Fragment> fragmentClass, String title) {
        Fragment currentFragment;
        FragmentManager fragmentManager;

        // A missing class is a programming error, so this throws instead of returning null.
        if(fragmentClass == null){
            throw new RuntimeException("Cannot start a new fragment without a class type");
        }

        // A detached fragment has no FragmentManager to show anything with, so the caller gets
        // null.
        if(getActivity() == null)
            return null;

        fragmentManager = getActivity().getSupportFragmentManager();

        // Screens are tagged with their class name, as createSplitRightFragment also does, so this
        // finds an instance already added for the requested class.
        currentFragment = fragmentManager.findFragmentByTag(fragmentClass.getName());

        Timber.d("openNewFragmentWithTitle %s",fragmentClass.getName());

        if(fragmentManager.findFragmentByTag(TripLogBookFragment.class.getName()) != null){
            Timber.d("TripLogBookFragment is on the stack");
        }


        // A found instance is reused, and this branch only logs. Found instances of the four
        // listed types still go to the else branch: asking for MapFragment while one is tagged
        // builds a fresh MapFragment.
        if(currentFragment != null &&
                !( currentFragment instanceof DriverProfile
                || currentFragment instanceof MapFragment
                || currentFragment instanceof NotificationEditFragment
                || currentFragment instanceof ExpenseEditFragment)
                ){
            if(currentFragment instanceof TripLogBookFragment){
                Timber.d("found tripLogBookFragment on stack");
            }
        }else{
            // newInstance needs a public no-argument constructor. If it fails, the exception goes
            // to TrackerApplication.handleException and currentFragment keeps its earlier value:
            // null when nothing was found, or the found instance of one of the listed types.
            try {
                currentFragment = fragmentClass.newInstance();
            }catch (Exception e){
                TrackerApplication.handleException(e);
            }
        }

        // The action bar is set up before the screen is shown. A BackHandledFragment target also
        // gets this screen's vehicle and list. The vehicle setter rewrites the same static value,
        // while the list is per instance and must be copied. getArrayOfVehicles() never returns
        // null, so the target gets an empty list rather than null.
        if(currentFragment != null) {
                if (currentFragment instanceof BackHandledFragmentInterface) {

                    BackHandledFragmentInterface backHandledFragment = (BackHandledFragmentInterface) currentFragment;
                    NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), backHandledFragment, title);

                    if (currentFragment instanceof BackHandledFragment) {
                        BackHandledFragment backHandledFragment1 = (BackHandledFragment) backHandledFragment;
                        backHandledFragment1.setSelectedVehicle(getSelectedVehicle());
                        backHandledFragment1.setArrayOfVehicles(getArrayOfVehicles());
                    }

                } else {
                    NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), null, title);
                }
                NavigationDrawerFragment.showNewScreen(currentFragment, getActivity(), false);
        }

        return currentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is added only when the host is MainActivity. Registering it with this
        // fragment as lifecycle owner makes the dispatcher drop it when the fragment is destroyed.
        // Each attached instance adds its own callback, and all of them forward to
        // mainActivity.handleBackPressed().
        if(context instanceof MainActivity) {

            final MainActivity mainActivity = (MainActivity) context;
            // This callback will only be called when this fragment is at least Started.
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back button event
                mainActivity.handleBackPressed();
                }
            };
            mainActivity.getOnBackPressedDispatcher().addCallback(this, callback);

        }

    }

    /**
     * Always true in this class. It is also the click handler of the tablet back button in
     * setActionBarSplitMenu, where the result is ignored.
     */
    @SuppressWarnings("SameReturnValue")
    public boolean canGoBack(){
        return true;
    }

    /**
     * The activity check runs first because && short-circuits, so a detached fragment reports
     * false instead of reading resources it cannot reach.
     */
    boolean isLandscape() {
        return getActivity() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the R.bool.isPhone resource. There is no attachment check, so this must only be called
     * while the fragment has a context.
     */
    public boolean isPhone(){
        return getResources().getBoolean(R.bool.isPhone);
    }

    public boolean isPortrait() {
        return getActivity() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Non-phones are always split. Phones are split only in landscape: a phone in portrait gives
     * false, a tablet in portrait gives true.
     */
    public boolean isSplitView() {
        return isPhone()? isLandscape() : true;
    }

    /**
     * Starts the slide-in on the right container, then replaces its content, tagging the fragment
     * with its class name. commit() only queues the transaction, so true means it was scheduled,
     * not that it has run. The result is false when the fragment is null or there is no
     * FragmentManager.
     */
    public boolean createSplitRightFragment(BackHandledFragment fragment) {

        if(fragment != null && getActivity() != null)
            getActivity().findViewById(R.id.container_right).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in));

        if (getFragmentManager() != null && fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_right, fragment, fragment.getClass().getName())
                    .commit();

            return true;
        }
        return false;

    }

    void setActionBarForTabletLayout(){
        setActionBarForTabletLayout(title_left, title_right);
    }

    /**
     * Same as the no-argument version, but with an empty right title.
     */
    void setActionBarForTabletLayoutEmptyRightView(){
        setActionBarForTabletLayout(title_left, "");
    }

    /**
     * Does nothing unless the fragment is added and attached, so it can be called from lifecycle
     * code without further checks.
     */
    public void setActionBarForTabletLayout(String title_left, String title_right) {
        if(isAdded() && getActivity() != null)
            NavigationDrawerFragment.setupActionWithBackButtonForTablet(getActivity(), title_layout, this, title_left, title_right, null);
    }

    /**
     * Marks home as the current menu set before asking NavigationDrawerFragment to build it.
     */
    void setMenuItemsForHome(){

        isMenuItemsHome = true;

        NavigationDrawerFragment.setMenuItemsForHome(getActivity());
    }

    /**
     * Builds the profile menu. The LinkedHashMap keeps insertion order, so the drawer lists
     * entries in the order they are put. Keys are fragment class names, the "emergency" key, or
     * "section.N" separators with an empty label. The order is: Home, Inbox, section.0, the
     * logged-in function entries with section.1, products, assistance, medical aid, contact,
     * settings, about.
     */
    public void setMenuItemsForProfile() {

        isMenuItemsHome = false;

        LinkedHashMap<String, String> menuItems = new LinkedHashMap<>();

            menuItems.put(Home.class.getName(), getString(R.string.home));

        // Inbox needs a login and the inbox function. A non-empty unread string is appended in
        // brackets, so an unread value of "3" gives the inbox label followed by " (3)".
        if (TrackerApplication.getIsLoggedIn(getActivity()) && functionChecker.hasAtLeastOneEnabled(getActivity(), FunctionName.INBOX) ){

            String inbox = TrackerApplication.getInboxUnread();
            if(!inbox.isEmpty()) {
                menuItems.put(InboxFragment.class.getName(), getActivity().getString(R.string.inbox) + " (" + inbox + ")");
            }else{
                menuItems.put(InboxFragment.class.getName(), getActivity().getString(R.string.inbox));
            }
        }

        menuItems.put("section.0", "");

        // Adds the per-vehicle function entries after the first separator and returns their
        // states, so they can also drive the radio buttons below.
        Hashtable<FunctionName, FunctionState> functionStates = setMenuItemsForProfile(menuItems);


        DynamicContentRepository dynamicContentRepository = DynamicContentRepository.Companion.getInstance(getActivity());

        boolean hasDynamicContent = dynamicContentRepository.hasDynamicContent();

        // requireContext() throws when the fragment is detached, so this method must run while
        // attached.
        boolean isMainMember = Injector.INSTANCE.getAuthenticationRepository(requireContext()).isMainMember(requireContext(), AccountManager.get(requireContext()), new AccountUtil(requireContext()), AccountManagerExtensionUtility.INSTANCE, TokenHelper.INSTANCE, null, EncryptionHelper.INSTANCE);

        // With no selected vehicle the query uses id 0; otherwise the long id is narrowed to int.
        boolean hasEmergencyOnSlideMenu = functionChecker.hasAtLeastOneFunctionEnabled(getActivity(), getSelectedVehicle() != null ? (int)getSelectedVehicle().id : 0, FunctionName.MEDICAL_EMERGENCY_SLIDER);

        // Products, contact and about all depend on the same dynamic-content check. Medical aid
        // also needs the user to be the main member and the slider function to be enabled.
        if(hasDynamicContent)
            menuItems.put(DynamicProductExpandedListFragment.class.getName(), getString(R.string.tracker_products));

        menuItems.put("emergency",getString(R.string.assistance));

        if(isMainMember && hasEmergencyOnSlideMenu)
            menuItems.put(MedicalAidFragment.class.getName(), getString(R.string.medical_aid));

        if(hasDynamicContent)
            menuItems.put(ContactTrackerFragment.class.getName(), getString(R.string.contact_tracker));

        menuItems.put(SettingsFragment.class.getName(), getString(R.string.settings));

        if(hasDynamicContent)
            menuItems.put(AboutFragment.class.getName(), getString(R.string.about_us));


        NavigationDrawerFragment.setNavigationMenuItems(getFragmentManager(), menuItems, getActivity(), true);

        // A state missing from the table comes back as null, and setFunction treats anything but
        // ENABLED as hidden. The first two labels are matched as the literal texts given.
        if(functionStates != null) {
            setFunction("Expenses", functionStates.get(FunctionName.TRIP_EXPENSES));
            setFunction("Trip Logbook", functionStates.get(FunctionName.TRIP_LOGBOOK));
            setFunction(getResources().getString(R.string.e_toll_heading), functionStates.get(FunctionName.ETOLL_CALCULATOR));


        }



    }

    /**
     * Queries the three function states whether or not the user is logged in, so the caller can
     * still apply them to the radio buttons. The menu entries are added only when logged in.
     */
    private Hashtable<FunctionName, FunctionState> setMenuItemsForProfile(LinkedHashMap<String, String> menuItems){
        boolean hasBottomSection =false;
        long vehicleId = getSelectedVehicle() != null ? getSelectedVehicle().id : 0;

        Hashtable<FunctionName, FunctionState> functionStates =
                functionChecker.getAllFunctionStates(getActivity(), (int)vehicleId, FunctionName.TRIP_LOGBOOK, FunctionName.TRIP_EXPENSES, FunctionName.ETOLL_CALCULATOR);

        if(TrackerApplication.getIsLoggedIn(getActivity())) {

            boolean hsShowNotifications = functionChecker.hasAtLeastOneFunctionEnabled(getActivity(), (int)vehicleId,FunctionName.Companion.getNotificationsFunctionNames());
            boolean hsShowReports = functionChecker.hasAtLeastOneFunctionEnabled(getActivity(), (int)vehicleId,FunctionName.Companion.getReportsFunctionNames());
            boolean hsShowReminders = functionChecker.hasAtLeastOneFunctionEnabled(getActivity(), (int)vehicleId,FunctionName.Companion.getRemindersFunctionNames());


            // Entries are compared with ENABLED, so a missing or other state leaves them out.
            // Every entry added sets hasBottomSection, so section.1 appears only after at least
            // one function entry.
            if (functionStates.get(FunctionName.TRIP_LOGBOOK) == FunctionState.ENABLED) {
                menuItems.put(TripLogBookFragment.class.getName(), getString(R.string.trip_logbook));
                hasBottomSection = true;
            }

            if (functionStates.get(FunctionName.TRIP_EXPENSES)==FunctionState.ENABLED) {
                menuItems.put(ExpensesFragment.class.getName(), getString(R.string.expenses));
                hasBottomSection = true;
            }

            if (functionStates.get(FunctionName.ETOLL_CALCULATOR)==FunctionState.ENABLED) {
                menuItems.put(ETollCalculatorFragment.class.getName(), getString(R.string.e_toll_heading));
                hasBottomSection = true;
            }

            // Reports is checked before reminders above, but reminders is put first, and that put
            // order is the order the drawer shows.
            if (hsShowNotifications) {
                    menuItems.put(NotificationsFragment.class.getName(), getString(R.string.notifications));
                    hasBottomSection = true;
                }


                if (hsShowReminders){
                    menuItems.put(ReminderFragment.class.getName(), getString(R.string.reminder));
                    hasBottomSection = true;
                }

                if (hsShowReports) {
                    menuItems.put(ReportsListFragment.class.getName(), getString(R.string.reports));
                    hasBottomSection = true;
                }

            if(hasBottomSection) {
                menuItems.put("section.1", "");
            }

        }


        return functionStates;
    }

    /**
     *
     * @param function to set the visibility as per active or not
     * @param functionState as active or not
     */
    private void setFunction(String function, FunctionState functionState){
        RadioGroup radioGroup = getActivity().findViewById(R.id.menu_radio_grp);
        if(radioGroup != null) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (radioGroup.getChildAt(i) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

                    if (radioButton.getText().toString().contains(function)) {
                        radioButton.setVisibility(functionState==FunctionState.ENABLED ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the shared static vehicle, so the bundle of whichever instance saves last holds
        // the current selection.
        outState.putSerializable("selectedVehicle", mSelectedVehicle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so a new bundle is read. If onCreate already restored, the
        // later onActivityCreated call does nothing.
        restored = false;
        restoreSavedInstanceState(savedInstanceState);
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if(!restored && savedInstanceState != null) {
            // Restoring writes the static field, so it replaces the selection for every instance,
            // not just this one.
            mSelectedVehicle = (Vehicle) savedInstanceState.getSerializable("selectedVehicle");
            Timber.d("restoreSavedInstanceState " + mSelectedVehicle);
            restored = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters because both pane helpers set the shared divider. Showing the left pane
        // makes the divider visible, then hiding the right pane hides it again, so after resume
        // the divider is gone.
        if(getActivity() != null && isAdded()) {
                lockDrawer();

                showSplitLeftFragment();
                hideSplitRightFragment();
        }
    }

    /**
     * Only acts when some view has focus. Clearing the focus afterwards keeps the keyboard from
     * reappearing for that view.
     */
    public void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                view.clearFocus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items put in by the activity or earlier fragments, so these screens start with an
        // empty options menu.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer item rebuilds whichever menu set was built last; for home it also marks the
        // Home radio as selected. The event is still passed to super, so it is not consumed here.
        if (item.getItemId() == R.id.action_drawer) {

            if(isMenuItemsHome) {
                setMenuItemsForHome();
                NavigationDrawerFragment.Companion.setSelectedRadio(getString(R.string.home));
            }
            else
                setMenuItemsForProfile();
        }

        return super.onOptionsItemSelected(item);
    }

    public void setActionBarWithBackButtonAndLogo(){
        if (getActivity() != null) {
            NavigationDrawerFragment.setActionBarWithBackButtonAndLogo(getActivity());
        }

    }



    @Override
    public void setSelectedVehicle(Vehicle vehicle) {
        mSelectedVehicle = vehicle;
    }

    @Override
    public void setSelectedVehicleIncident(CustomerVehicleIncident vehicleIncident){
        mVehicleIncident = vehicleIncident;
    }

    @Override
    public CustomerVehicleIncident getSelectedVehicleIncident(){
        return mVehicleIncident;
    }

    @Override
    public Vehicle getSelectedVehicle(){
        return mSelectedVehicle;
    }

    /**
     * A non-empty alias wins: alias "Work car" with registration "AB12CD" gives "Work car". A null
     * or empty alias gives the registration, and no vehicle gives "".
     */
    public String getAliasOrRegistrationNumber(){
        if(getSelectedVehicle() != null){
            if(getSelectedVehicle().alias != null && !getSelectedVehicle().alias.isEmpty())
                return getSelectedVehicle().alias;
            else
                return getSelectedVehicle().registrationNumber;
        }
        return "";
    }

    /**
     * Gives both values when an alias exists, for example "Work car : AB12CD". Otherwise it falls
     * back like the method above.
     */
    public String getAliasAndRegistrationNumber(){
        if(getSelectedVehicle() != null){
            if(getSelectedVehicle().alias != null && !getSelectedVehicle().alias.isEmpty())
                return getSelectedVehicle().alias + " : " + getSelectedVehicle().registrationNumber;
            else
                return getSelectedVehicle().registrationNumber;
        }
        return "";
    }

    public void hideSplitRightFragment() {
        setSplitRightFragmentContainerVisibility(View.GONE);
    }

   public boolean isRightFragment(Class clzz){
       return isSplitRight(clzz);
   }

    private boolean isSplitRight(Class clzz){
        return isSplit(clzz, R.id.container_right);
    }

    public boolean isLeftFragment(Class clzz){
        return isSplitLeft(clzz);
    }

    public boolean isSplitLeft(Class clzz){
        return isSplit(clzz, R.id.container_left);
    }

    /**
     * Compares exact classes with equals, so a subclass of clzz in the container does not count as
     * a match.
     */
    private boolean isSplit(Class clzz, int container) {
        if (getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentById(container);
            if (f != null && f.getClass().equals(clzz))
                return true;
        }
        return false;
    }

    /**
     * Checks the left container, not the right. The right pane and divider are shown only when
     * container_left holds exactly clzz; otherwise both are hidden and the result is false.
     */
    public boolean showSplitRightFragment(Class clzz) {
        if (getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentById(R.id.container_left);
            if (f != null && f.getClass().equals(clzz)) {
                setSplitRightFragmentContainerVisibility(View.VISIBLE);
                return true;
            }

        }

        setSplitRightFragmentContainerVisibility(View.GONE);
        return false;
    }

    private void showSplitLeftFragment() {
        setSplitLeftFragmentContainerVisibility(View.VISIBLE);
    }

    /**
     * The vertical divider is shared with the right-pane helper, so whichever of the two runs last
     * decides whether it is visible.
     */
    private void setSplitLeftFragmentContainerVisibility(int visibility) {

        if (getActivity() != null) {

            View container = getActivity().findViewById(R.id.container_left);
            if (container != null)
                container.setVisibility(visibility);

            View splitLine = getActivity().findViewById(R.id.line_vertical);
            if (splitLine != null)
                splitLine.setVisibility(visibility);
        }

    }

    private void setSplitRightFragmentContainerVisibility(int visibility) {

        if (getActivity() != null) {

            View container = getActivity().findViewById(R.id.container_right);
            if (container != null)
                container.setVisibility(visibility);

            View splitLine = getActivity().findViewById(R.id.line_vertical);
            if (splitLine != null)
                splitLine.setVisibility(visibility);
        }

    }

    /**
     * true makes the right done button visible; false removes it from the layout.
     */
    private void setDoneButtonVisibility_Tablet(boolean visibility) {

        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (getActivity() != null && view != null) {
            View done = view.findViewById(R.id.done_right);
            if (done != null) {
                Timber.d("x2");
                done.setVisibility(!visibility ? View.GONE : View.VISIBLE);
            }
        }

    }

    /**
     * Generic form of the done-button toggle for any view id inside the action-bar view.
     */
    private void setVisibility_TabletActionbar(int viewId, boolean visibility) {

        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (getActivity() != null && view != null) {
            View done = view.findViewById(viewId);
            if (done != null) {
                done.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

    }

    View getDeleteButtonRight_Tablet() {
        return getButton_Tablet(R.id.delete_item_right);
    }

    View getAddButtonRight_Tablet() {
        return getButton_Tablet(R.id.add_item_right);
    }

    protected void hideDeleteButton_Tablet() {
        setButtonVisibility_Tablet(R.id.delete_item, false);
    }
    protected void hideMenuDrawerButtonLeft_Tablet() {
        setButtonVisibility_Tablet(R.id.menu_drawer_button_left, false);
    }
    protected void hideMenuDrawerButtonRight_Tablet() {
        setButtonVisibility_Tablet(R.id.menu_drawer_button_right, false);
    }
    protected void showMenuDrawerButtonRight_Tablet() {
        setButtonVisibility_Tablet(R.id.menu_drawer_button_right, true);
    }

    /**
     * Besides showing the button, this makes its click toggle the right-hand drawer.
     */
    protected void showMenuDrawerButtonLeft_Tablet() {
        setButtonVisibility_Tablet(R.id.menu_drawer_button_left, true);

        if (getMenDrawerButtonLeft_Tablet() != null) {
            getMenDrawerButtonLeft_Tablet().setOnClickListener(v -> BackHandledFragment.this.onOptionsItemSelected_mDrawerLayout());
        }

    }

    protected View getMenDrawerButtonRight_Tablet() {
        return getButton_Tablet(R.id.menu_drawer_button_right);
    }

    private View getMenDrawerButtonLeft_Tablet() {
        return getButton_Tablet(R.id.menu_drawer_button_left);
    }

    /**
     * The drawer layout is a static field of NavigationDrawerFragment, so locking here affects the
     * whole activity until unlockDrawer() is called.
     */
    private void lockDrawer(){
        if (NavigationDrawerFragment.mDrawerLayout != null) {
            NavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlockDrawer() {
        if (NavigationDrawerFragment.mDrawerLayout != null) {
            NavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Toggles the drawer on the right edge: open becomes closed and closed becomes open. Without a
     * drawer layout it does nothing.
     */
    protected void onOptionsItemSelected_mDrawerLayout() {
        if (NavigationDrawerFragment.mDrawerLayout != null) {
            if (NavigationDrawerFragment.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                NavigationDrawerFragment.mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                NavigationDrawerFragment.mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    protected void hideDeleteButtonRight_Tablet() {

        setButtonVisibility_Tablet(R.id.delete_item_right, false);

    }

    void showDeleteButtonRight_Tablet() {

        setButtonVisibility_Tablet(R.id.delete_item_right, true);

    }

    protected void hideAddButton_Tablet() {

        setButtonVisibility_Tablet(R.id.add_item, false);

    }

    protected void hideAddButtonRight_Tablet() {

        setButtonVisibility_Tablet(R.id.add_item_right, false);

    }

    void showAddButtonRight_Tablet() {

        setButtonVisibility_Tablet(R.id.add_item_right, true);

    }

    /**
     * A missing button is skipped silently, so these helpers can be called on layouts that lack
     * some ids.
     */
    void setButtonVisibility_Tablet(int buttonId, boolean visibility) {
        View button = getButton_Tablet(buttonId);
        if (button != null)
            button.setVisibility((visibility ? View.VISIBLE : View.GONE));
    }

    /**
     * Looks the id up only inside the action-bar view from the extension. It returns null when
     * detached or when there is no such view.
     */
    private View getButton_Tablet(int buttonId) {
        if (getActivity() != null) {
            View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
            if (view != null) {
                return view.findViewById(buttonId);
            }
        }
        return null;
    }

    protected View getDoneButton_Tablet() {
        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (getActivity() != null && view != null) {
            return view.findViewById(R.id.done_right);
        }
        return null;
    }

    protected void showDoneButton_Tablet() {
        setDoneButtonVisibility_Tablet(true);
    }

    protected void hideDoneButton_Tablet() {

        setDoneButtonVisibility_Tablet(false);

    }

    public void setVisibilityOfLeftDoneButton(boolean visibility) {

        setVisibility_TabletActionbar(R.id.done_left, visibility);

    }

    protected View getDoneButtonLeft_Tablet() {
        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (getActivity() != null && view != null) {
            return view.findViewById(R.id.done_left);
        }
        return null;
    }

    /**
     * setActionBarSplitMenu treats true as show, so (false, true) shows only the right half of the
     * action bar.
     */
    void showActionBarRightSplitMenuOnly(){
        setActionBarSplitMenu(false,true);
    }

    void showActionBarLeftSplitMenuOnly(){
        setActionBarSplitMenu(true,false);
    }

    /**
     * The child-count limit allows at most one centred text over the frame's first child. A frame
     * holding one view gets the text as its second child, and a second call adds nothing.
     */
    void addTextCenter(String text) {

            if (splitRightFrame != null && splitRightFrame.getChildCount() < 2 && getActivity() != null) {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_center, null);

                TextView textView = view.findViewById(R.id.text_center);
                if (textView != null)
                    textView.setText(text);
                splitRightFrame.addView(view);
            }
    }

    /**
     * Removes only the view at index 1, the slot addTextCenter fills, and leaves the first child
     * alone.
     */
    void removeTextCenter() {
        if (splitRightFrame != null && splitRightFrame.getChildCount() > 1) {
            splitRightFrame.removeViewAt(1);
        }
    }

    /**
     * Only acts on tablets in portrait, where one pane is shown at a time; phones and landscape
     * tablets are left as they are.
     */
    void showLeftViewOnly(){
        if (!isPhone() && isPortrait()) {//showLeftSplitMenuOnly

            showActionBarLeftSplitMenuOnly();

            if (splitLeftFrame != null)
                splitLeftFrame.setVisibility(View.VISIBLE);

            if (splitRightFrame != null)
                splitRightFrame.setVisibility(View.GONE);
        }
    }

    void showRightViewOnly(){
        if (!isPhone() && isPortrait()) {//showRightSplitMenuOnly

            showActionBarRightSplitMenuOnly();

            if (splitLeftFrame != null)
                splitLeftFrame.setVisibility(View.GONE);

            if (splitRightFrame != null)
                splitRightFrame.setVisibility(View.VISIBLE);
        }
    }

    void showActionBarSplitMenu() {
        setActionBarSplitMenu(true, true);
    }

    void setActionBarRightTitle(String title) {

        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (view != null) {
            TextView title_right_tv = view.findViewById(R.id.title_right);

            if (title_right_tv != null)
                title_right_tv.setText(title);
        }
    }

    protected TextView getActionActionBarRightTitle() {
        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (view != null)
            return view.findViewById(R.id.title_right);

        return null;

    }

    void animateShowActionBarRightSplit() {

        // The animation is loaded again on each call. getActivity() is used before the attachment
        // check in the overload.
        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
        animateShowActionBarRightSplit(slide);
    }

    private void animateShowActionBarRightSplit(Animation slide){
        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (getActivity() != null && view != null) {

            View title = view.findViewById(R.id.title_right);
            View done = view.findViewById(R.id.done_right);

            if (title != null) {
                title.startAnimation(slide);
            }

            // The done button is animated only when visible, so a hidden button is not animated
            // along with the title.
            if (done != null && done.getVisibility() == View.VISIBLE) {
                done.startAnimation(slide);
            }
        }
    }

    /**
     * Despite the parameter names, true means visible. (true, true) shows both halves and the
     * divider and hides back. (false, true) shows the right half and back. (true, false) shows
     * only the left half, with back hidden.
     */
    protected void setActionBarSplitMenu(boolean hideLeft, boolean hideRight) {

        View view = Extension_BackHandledFragment_UIKt.getActionBarView(this);
        if (view != null) {

            Timber.d( "view");

            View left = view.findViewById(R.id.actionbar_left);
            if (left != null)
                left.setVisibility(hideLeft ? View.VISIBLE : View.GONE);

            View split = view.findViewById(R.id.actionbar_line);
            if (split != null)
                split.setVisibility((hideLeft && hideRight ? View.VISIBLE : View.GONE));

            View right = view.findViewById(R.id.actionbar_right);
            if (right != null)
                right.setVisibility(hideRight ? View.VISIBLE : View.GONE);

            View backButton = view.findViewById(R.id.actionbar_back);
            if (backButton != null){

                if(hideRight && !hideLeft){
                    backButton.setVisibility(View.VISIBLE);
                }else{
                    backButton.setVisibility(View.GONE);
                }
                // The listener is set again on every call and ignores the result of canGoBack().
                backButton.setOnClickListener(v -> canGoBack());
            }

        }
    }

    @Override
    public void setArrayOfVehicles(ArrayOfVehicles arrayOfVehicles) {
        mArrayOfVehicles = arrayOfVehicles;
    }

    @Override
    public ArrayOfVehicles getArrayOfVehicles() {
        // Never returns null: a fresh empty list is returned while none has been set. That list is
        // not stored, so each such call gives a new one.
        return mArrayOfVehicles != null ? mArrayOfVehicles : new ArrayOfVehicles();
    }

    /**
     * The title view is a static field of NavigationDrawerFragment; while it is null the call does
     * nothing.
     */
    public void setTitleTextView(String title) {
        if(NavigationDrawerFragment.titleTextView != null)
            NavigationDrawerFragment.titleTextView.setText(title);
    }

}
