/*
 * Manages the user's OAuth2 token. It signs in and refreshes against the token endpoint, revokes
 * at the revocation endpoint, and keeps the token as JSON on an AccountManager account of the
 * app's type. Readers find the token in the first account whose auth token is set, falling back to
 * TrackerApplication.currentValidToken, so login clears every account's token before storing the
 * new one. requestToken turns a 4xx answer into null and other failures into an IOException; login
 * turns null into CredentialsInvalidException, while refreshToken passes the null on.
 */
package za.co.jalravia.repo

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.model.AuthToken
import za.co.jalravia.model.exception.CredentialsInvalidException
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.AccountUtil
import za.co.jalravia.util.EncryptionHelper
import za.co.jalravia.util.TokenHelper
import za.co.jalravia.util.fromJson
import za.co.jalravia.util.toJson

/**
 * The user's token: kept in the account of type "za.co.jalravia", got from the OAuth2 token
 * endpoint {base}/connect/token of the Connect API server. The network calls block: run them off
 * the main thread.
 */
class AuthTokenRepository {
    /**
     * One client serves every request of this instance.
     */
    private val client = OkHttpClient()

    fun getCurrentTokenFromAccountWithToken(context: Context): AuthToken? {
        val accountUtil = AccountUtil(context)
        // With no account holding a token this gives null, without the in-memory fallback that
        // currentToken adds.
        val account = AccountManagerExtensionUtility.findAccountWithToken(accountUtil.accountManager) ?: return null
        return accountUtil.getJsonAuthTokenAsString(account)?.let { fromJson(it, AuthToken::class.java) }
    }

    fun getUserId(context: Context): String? = TokenHelper.getUserId(currentToken(context)?.access_token)

    fun isMainMember(
        context: Context,
        accountManager: AccountManager = AccountManager.get(context),
        accountUtil: AccountUtil = AccountUtil(context),
        accountManagerExtensionUtility: AccountManagerExtensionUtility = AccountManagerExtensionUtility,
        tokenHelper: TokenHelper = TokenHelper,
        authToken: AuthToken? = null,
        encryptionHelper: EncryptionHelper = EncryptionHelper
    ): Boolean {
        // Sources in order: the token passed in, then the account's stored token, then the
        // in-memory token. With none, TokenHelper gets a null access token and answers false.
        val token = authToken
            ?: accountManagerExtensionUtility.findAccountWithToken(accountManager)
                ?.let { accountUtil.getJsonAuthTokenAsString(it) }?.let { fromJson(it, AuthToken::class.java) }
            ?: TrackerApplication.currentValidToken
        return tokenHelper.isMainMember(token?.access_token)
    }

    fun clearAllAuthTokens(context: Context) {
        val accountManager = AccountManager.get(context)
        // Only the tokens are removed; the accounts and their stored passwords remain.
        accountManager.getAccountsByType(AccountUtil.ACCOUNT_TYPE).forEach {
            accountManager.setAuthToken(it, AccountUtil.ACCOUNT_TYPE, null)
        }
        TrackerApplication.currentValidToken = null
    }

    /** Signs in with the password grant and keeps the token and encrypted password in the account. */
    fun login(context: Context, username: String, password: String): AuthToken {
        val token = requestToken(context, FormBody.Builder()
            .add("grant_type", "password").add("username", username).add("password", password).build())
            ?: throw CredentialsInvalidException("The user name or password is incorrect.")
        clearAllAuthTokens(context)
        val accountManager = AccountManager.get(context)
        val account = Account(username, AccountUtil.ACCOUNT_TYPE)
        // addAccountExplicitly returns false when the account already exists, so for a returning
        // user only the password is replaced.
        if (!accountManager.addAccountExplicitly(account, EncryptionHelper.encrypt(password), null)) {
            accountManager.setPassword(account, EncryptionHelper.encrypt(password))
        }
        accountManager.setAuthToken(account, AccountUtil.ACCOUNT_TYPE, toJson(token))
        return token
    }

    /** A new token for the refresh token of [token], kept in the account; null when refused. */
    fun refreshToken(context: Context, token: AuthToken): AuthToken? {
        val refreshToken = token.refresh_token ?: return null
        val newToken = requestToken(context, FormBody.Builder()
            .add("grant_type", "refresh_token").add("refresh_token", refreshToken).build()) ?: return null
        val accountManager = AccountManager.get(context)
        // If no account holds a token, the new token is returned but not stored.
        AccountManagerExtensionUtility.findAccountWithToken(accountManager)?.let {
            accountManager.setAuthToken(it, AccountUtil.ACCOUNT_TYPE, toJson(newToken))
        }
        return newToken
    }

    /** Revokes the current refresh token (or access token) at {base}/connect/revocation. */
    fun revokeToken(context: Context) {
        val token = currentToken(context) ?: return
        // Prefers revoking the refresh token, and sets the hint to match the token sent.
        val body = FormBody.Builder().add("token", token.refresh_token ?: token.access_token)
            .add("token_type_hint", if (token.refresh_token != null) "refresh_token" else "access_token").build()
        // The response is closed unread, and its status is not checked.
        client.newCall(Request.Builder().url(url(context, "connect/revocation")).post(body).build()).execute().close()
    }

    private fun currentToken(context: Context): AuthToken? =
        getCurrentTokenFromAccountWithToken(context) ?: TrackerApplication.currentValidToken

    /** The token of a 2xx answer; null when the server refuses the grant (4xx). */
    private fun requestToken(context: Context, body: FormBody): AuthToken? {
        client.newCall(Request.Builder().url(url(context, "connect/token")).post(body).build()).execute().use {
            // A 4xx is a refused grant and yields null; any other non-2xx status throws, so
            // callers can tell bad credentials apart from server or network trouble.
            if (it.code() in 400..499) return null
            if (!it.isSuccessful) throw java.io.IOException("Token request failed: ${it.code()}")
            return fromJson(it.body()!!.string(), AuthToken::class.java)
        }
    }

    /**
     * Trimming trailing slashes keeps a base URL that ends in / from producing a double slash
     * before the path.
     */
    private fun url(context: Context, path: String) =
        ConnectAPIHelper.getInstance(context).getBaseUrl().trimEnd('/') + "/" + path
}
