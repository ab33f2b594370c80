package za.co.jalravia.model.exception

/** The sign-in service refused the user name and password, or the token. */
class CredentialsInvalidException(message: String) : Exception(message)
