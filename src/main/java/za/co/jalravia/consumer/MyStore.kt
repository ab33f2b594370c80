/*
 * Keeps the app's small persistent settings in one private SharedPreferences file: login flags,
 * map and drawer flags, the device UUID, the GPU renderer name, Bluetooth pairing values and
 * per-vehicle entries whose keys include a vehicle id. Every accessor reopens the file through
 * getStore and reads with a default of false or an empty string, so the String getters that use !!
 * get the default when a key is missing. Writes go through apply, which returns before the disk
 * write finishes, except setProfileContractName, which uses commit. The two car-guard setters keep
 * a vehicle's on and triggered flags from both being true.
 */
package za.co.jalravia.consumer

import android.content.Context
import android.content.SharedPreferences

import timber.log.Timber

import za.co.jalravia.consumer.domains.Vehicle

object MyStore {
    /**
     * Name of the shared preferences file; every key below, and any key passed to setLocalMemory,
     * lives in this one file.
     */
    private const val TRACKER_PREFS = "za.co.jalravia.prefs"
    private const val DEVICE_ID = "DEVICE-ID"
    /**
     * Prefixes completed with a vehicle id, so id 42 gives the keys CAR-GUARD-ON-42 and
     * CAR-GUARD-TRIGGERED-42.
     */
    private const val CAR_GUARD_ON = "CAR-GUARD-ON-"
    private const val CAR_GUARD_TRIGGERED = "CAR-GUARD-TRIGGERED-"
    private const val KEY_GPU_RENDERER = "GPU-RENDERER"
    private const val IS_MAP_SINGLE_VEHICLE_VIEW = "IS-MAP-SINGLE-VEHICLE-VIEW"
    private const val REMEMBER_ME = "remember_me"
    private const val HAS_LOGGED_IN_ONCE = "HAS-LOGGED-IN-ONCE"
    const val INBOX_TOTAL = "inbox_total_messages"
    const val INBOX_UNREAD = "inbox_unread_messages"
    private const val REMINDER_FRAGMENT_STATE_SAVED = "REMINDER-FRAGMENT-STATE-SAVED"
    private const val PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned"

    /**
     * MODE_PRIVATE limits the file to this app, and the framework returns the same instance for a
     * given name, so calling this on every access is cheap.
     */
    private fun getStore(context: Context): SharedPreferences {
        return context.getSharedPreferences(TRACKER_PREFS, Context.MODE_PRIVATE)
    }

    fun getRememberMe(context: Context): Boolean {
        return getStore(context).getBoolean(REMEMBER_ME, false)
    }

    fun setRememberMe(context: Context, has: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(REMEMBER_ME, has)
            .apply()
    }

    fun getProfileContractName(context: Context, vehicleID: Long): String {
        // The key puts the id first, e.g. vehicle 42 reads 42-CONTRACT-PROFILE-NAME; the
        // empty-string default is what makes the !! hold when nothing was saved.
        val name = getStore(context).getString(vehicleID.toString() + "-CONTRACT-PROFILE-NAME", "")!!
        Timber.d("getProfileContractName $vehicleID is $name")
        return name
    }

    fun setProfileContractName(context: Context, vehicleID: Long, profileName: String?) {
        // A null or empty name writes nothing, so the name already saved for that vehicle stays in
        // place.
        profileName?.takeIf { it.isNotEmpty() }?.run {
            // commit writes synchronously and returns whether it succeeded, which picks the log
            // line below; the calling thread waits for the write.
            if (getStore(context)
                    .edit()
                    .putString(vehicleID.toString() + "-CONTRACT-PROFILE-NAME", profileName)
                    .commit()
            )
                Timber.d("setProfileContractName $vehicleID to $profileName")
            else
                Timber.d("error setProfileContractName $vehicleID to $profileName")
        }
    }

    @JvmStatic
    fun getHasLoggedInOnce(context: Context): Boolean {
        return getStore(context).getBoolean(HAS_LOGGED_IN_ONCE, false)
    }

    fun setHasLoggedInOnce(context: Context, has: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(HAS_LOGGED_IN_ONCE, has)
            .apply()
    }

    fun isMapSingleVehicleView(context: Context): Boolean {
        return getStore(context).getBoolean(IS_MAP_SINGLE_VEHICLE_VIEW, false)
    }

    @JvmStatic
    fun setMapSingleVehicleView(context: Context, has: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(IS_MAP_SINGLE_VEHICLE_VIEW, has)
            .apply()
    }

    fun setReminderFragmentState(context: Context, state: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(REMINDER_FRAGMENT_STATE_SAVED, state)
            .apply()
    }

    fun getReminderFragmentState(context: Context): Boolean {
        return getStore(context).getBoolean(REMINDER_FRAGMENT_STATE_SAVED, false)
    }

    fun getCarGuardOn(context: Context, vehicleId: Long): Boolean {
        return getStore(context).getBoolean(
            String.format("%s%s", CAR_GUARD_ON, vehicleId),
            false
        )
    }

    /**
     * Switching the guard on also clears the triggered flag for the same vehicle; switching it off
     * leaves the triggered flag as it is.
     */
    fun setCarGuardOn(context: Context, vehicleId: Long, isOn: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(String.format("%s%s", CAR_GUARD_ON, vehicleId), isOn)
            .apply()
        // The follow-up call passes false, so setCarGuardTriggered does not call back here and the
        // two setters cannot recurse.
        if (isOn) setCarGuardTriggered(context, vehicleId, false)
    }

    fun getCarGuardTriggered(context: Context, vehicleId: Long): Boolean {
        return getStore(context).getBoolean(
            String.format("%s%s", CAR_GUARD_TRIGGERED, vehicleId),
            false
        )
    }

    /**
     * Marking the guard as triggered turns it off, e.g. true for vehicle 7 writes
     * CAR-GUARD-TRIGGERED-7=true and then CAR-GUARD-ON-7=false; clearing the flag leaves the on
     * flag untouched.
     */
    fun setCarGuardTriggered(context: Context, vehicleId: Long, isOn: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(String.format("%s%s", CAR_GUARD_TRIGGERED, vehicleId), isOn)
            .apply()
        if (isOn) setCarGuardOn(context, vehicleId, false)
    }

    /**
     * Passing null to putString removes the key, after which getGPURenderer returns the empty
     * default.
     */
    fun setGPURenderer(context: Context, renderer: String?) {
        getStore(context)
            .edit()
            .putString(KEY_GPU_RENDERER, renderer)
            .apply()
    }

    fun getGPURenderer(context: Context): String {
        return getStore(context).getString(KEY_GPU_RENDERER, "")!!
    }

    /**
     * A null vehicle returns the empty string without touching storage; otherwise the key is
     * SHARE-LINK followed directly by the id, e.g. SHARE-LINK42, and a missing entry also yields
     * the empty string.
     */
    @JvmStatic
    fun getShareLinkJSON(context: Context, vehicle: Vehicle?): String? {
        var json: String? = ""
        vehicle?.let {
            json = getStore(context).getString("SHARE-LINK" + it.id, "")
        }
        return json
    }

    fun setDeviceUUID(context: Context, deviceUUID: String) {
        getStore(context)
            .edit()
            .putString(DEVICE_ID, deviceUUID)
            .apply()
    }

    fun getDeviceUUID(context: Context): String {
        return getStore(context).getString(DEVICE_ID, "")!!
    }

    fun setUserLearnedDrawer(context: Context, learned: Boolean) {
        getStore(context)
            .edit()
            .putBoolean(PREF_USER_LEARNED_DRAWER, learned)
            .apply()
    }

    fun getUserLearnedDrawer(context: Context): Boolean {
        return getStore(context).getBoolean(PREF_USER_LEARNED_DRAWER, false)
    }

    /**
     * Writes under a caller-chosen key in the same file as the fixed keys above, so a caller's key
     * must differ from them; getLocalMemory returns an empty string for unknown keys.
     */
    @JvmStatic
    fun setLocalMemory(context: Context, key: String, value: String) {
        getStore(context)
            .edit()
            .putString(key, value)
            .apply()
    }

    @JvmStatic
    fun getLocalMemory(context: Context, key: String): String {
        return getStore(context).getString(key, "")!!
    }

    /**
     * Nothing is written when the context is null.
     */
    fun setBTPairingScenarioId(context: Context?, scenarioId: String) {
        context?.let {
            getStore(it)
                .edit()
                .putString("BT_SCENARIO_ID", scenarioId)
                .apply()
        }
    }

    fun getBTPairingScenarioId(context: Context?): String {
        return context?.let {
            getStore(it).getString("BT_SCENARIO_ID", "")
        }!!
    }

    fun setBTCurrentMacAddress(context: Context?, scenarioId: String) {
        context?.let {
            getStore(it)
                .edit()
                .putString("BT_MAC_ADDRESS", scenarioId)
                .apply()
        }
    }

    fun getBTCurrentMacAddress(context: Context?): String {
        return context?.let {
            getStore(it).getString("BT_MAC_ADDRESS", "")
        }!!
    }
}
