/*
 * Describes authentication progress. The private constructor means values come from the companion,
 * so AUTHENTICATED is built with a token and ERROR with its throwable.
 */
package za.co.jalravia.consumer.model

data class AuthDataState private constructor(val state: State,
		val accessToken: String? = null,
		val exception: Throwable? = null) {

	enum class State {
		AUTHENTICATING,
		AUTHENTICATED,
		ERROR,
		NONE
	}

	companion object {
		val AUTHENTICATING = AuthDataState(State.AUTHENTICATING)
		val NONE = AuthDataState(State.NONE)

		fun authenticated(accessToken: String)
				= AuthDataState(State.AUTHENTICATED, accessToken)
		fun fromError(throwable: Throwable)
				= AuthDataState(State.ERROR, null, throwable)
	}
}
