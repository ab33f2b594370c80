/*
 * onCreate stores the instance in INSTANCE and plants a debug tree and a Crashlytics tree, so
 * every Timber call, handleException included, reaches both. The static getters and setters keep
 * boolean and string flags in one private preferences file. Each takes a Context, and a null one
 * falls back to INSTANCE, so such calls must come after onCreate. getUsername takes the name of
 * the account that has a token, then the last valid username, then "anonymous".
 */
package za.co.jalravia.consumer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.SeekBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.romainpiel.shimmer.ShimmerTextView;

import timber.log.Timber;
import za.co.jalravia.consumer.tree.CrashlyticsTimberTree;
import za.co.jalravia.consumer.ui.BaseActivity;
import za.co.jalravia.model.AuthToken;
import za.co.jalravia.util.AccountManagerExtensionUtility;

/**
 * The application: keeps the current activity and token, and the login state in its own
 * SharedPreferences file.
 */
public class TrackerApplication extends Application {
    public static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Name of the preferences file; every key below lives in it, and prefs opens it in
     * MODE_PRIVATE.
     */
    private static final String PREFS = "za.co.jalravia.app";
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String PASSWORD_RESET = "password_reset";
    private static final String BIOMETRIC_ENABLED = "biometric_enabled";
    private static final String PREVIOUS_VALID_USERNAME = "previous_valid_username";
    private static final String MEDICAL_AID_DETAILS = "medical_aid_details";

    /**
     * Null until onCreate runs; prefs, getPasswordReset, getInboxUnread and getFirebaseAnalytics
     * depend on it.
     */
    public static TrackerApplication INSTANCE;
    /**
     * setActivity writes it and getActivity reads it back; it is null until first set.
     */
    public static BaseActivity activity;
    public static AuthToken currentValidToken;
    public static String fcmToken;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        Timber.plant(new Timber.DebugTree());
        Timber.plant(new CrashlyticsTimberTree());
    }

    public static BaseActivity getActivity() {
        return activity;
    }

    public static void setActivity(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    private static SharedPreferences prefs(Context context) {
        // With both the context and INSTANCE null, this call throws NullPointerException.
        return (context != null ? context : INSTANCE).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getIsLoggedIn(Context context) {
        return prefs(context).getBoolean(IS_LOGGED_IN, false);
    }

    public static void setIsLoggedIn(boolean isLoggedIn, Context context) {
        // apply writes to disk in the background, but a following get on the same file already
        // sees the new value.
        prefs(context).edit().putBoolean(IS_LOGGED_IN, isLoggedIn).apply();
    }

    /**
     * Always reads through INSTANCE, while the setter uses the given context; both reach the same
     * file.
     */
    public static boolean getPasswordReset() {
        return prefs(null).getBoolean(PASSWORD_RESET, false);
    }

    public static void setPasswordReset(boolean passwordReset, Context context) {
        prefs(context).edit().putBoolean(PASSWORD_RESET, passwordReset).apply();
    }

    public static boolean getIsBiometricSet(Context context) {
        return prefs(context).getBoolean(BIOMETRIC_ENABLED, false);
    }

    public static void setIsBiometricEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(BIOMETRIC_ENABLED, enabled).apply();
    }

    public static String getPreviousValidUsername(Context context) {
        return prefs(context).getString(PREVIOUS_VALID_USERNAME, null);
    }

    public static void setPreviousValidUsername(Context context, String username) {
        prefs(context).edit().putString(PREVIOUS_VALID_USERNAME, username).apply();
    }

    /** The signed-in account's name (or the last valid one); names the user's own preferences file. */
    public static String getUsername(Context context) {
        Account account = AccountManagerExtensionUtility.INSTANCE.findAccountWithToken(AccountManager.get(context));
        String username = account != null ? account.name : getPreviousValidUsername(context);
        return username != null ? username : "anonymous";
    }

    /** The unread inbox count the Home screen stored; "" when there is none. */
    public static String getInboxUnread() {
        String unread = MyStore.INSTANCE.getLocalMemory(INSTANCE, MyStore.INBOX_UNREAD);
        // A stored "0" becomes the empty string; any other value, null included, comes back
        // unchanged.
        return "0".equals(unread) ? "" : unread;
    }

    public static void saveMedicalAidDetails(String json, Context context) {
        prefs(context).edit().putString(MEDICAL_AID_DETAILS, json).apply();
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        // Null before onCreate, so callers must handle a missing instance.
        return INSTANCE != null ? FirebaseAnalytics.getInstance(INSTANCE) : null;
    }

    public static boolean canMakeCalls(Context context) {
        // False for a null context as well as for devices without telephony.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static void handleException(Throwable throwable) {
        Timber.e(throwable);
    }

    /** Fades the slider's label as the bar moves: 4% per step of progress. */
    public static class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * The label whose alpha follows the bar; the bar itself is not changed.
         */
        private final ShimmerTextView label;

        public MyOnSeekBarChangeListener(ShimmerTextView label) {
            this.label = label;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Worked: progress 10 gives (100 - 40) * 0.01 = 0.6, and progress 25 gives 0, fully
            // hidden; progress 0 gives 1.0, the same value the formula would give.
            label.setAlpha(progress != 0 ? (100 - progress * 4) * 0.01f : 1.0f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
