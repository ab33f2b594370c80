package za.co.jalravia.util

import android.accounts.Account
import android.accounts.AccountManager

/**
 * "First" follows the order of getAccountsByType. Null when no account of the type has a token.
 */
object AccountManagerExtensionUtility {
    /** The first account of the app's type that holds a token. */
    fun findAccountWithToken(accountManager: AccountManager): Account? =
        accountManager.getAccountsByType(AccountUtil.ACCOUNT_TYPE)
            .firstOrNull { accountManager.peekAuthToken(it, AccountUtil.ACCOUNT_TYPE) != null }
}
