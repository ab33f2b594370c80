package za.co.jalravia.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The accounts of type {@link #ACCOUNT_TYPE}: the account password is the encrypted user password,
 * the auth token of the same type is the AuthToken JSON.
 */
public class AccountUtil {
    /**
     * Used both as the account type and as the auth token type. Changing it loses access to the
     * tokens already stored.
     */
    public static final String ACCOUNT_TYPE = "za.co.jalravia";

    private final AccountManager accountManager;

    public AccountUtil(Context context) {
        accountManager = AccountManager.get(context);
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public String getJsonAuthTokenAsString(Account account) {
        // peekAuthToken reads only the cached token, without asking an authenticator. It gives
        // null when none is stored.
        return accountManager.peekAuthToken(account, ACCOUNT_TYPE);
    }
}
