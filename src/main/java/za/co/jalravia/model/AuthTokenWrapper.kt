package za.co.jalravia.model

/** The result of a token refresh: the new token, or null when it could not be had. */
class AuthTokenWrapper(val authToken: AuthToken?)
