package za.co.jalravia.model

/** The OAuth2 token answer of the sign-in service, stored as JSON in the account. */
data class AuthToken(
    val access_token: String,
    val token_type: String? = null,
    val expires_in: Long? = null,
    val refresh_token: String? = null
)
