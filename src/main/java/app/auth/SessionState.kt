/*
 * Whether the session is signed in: two singleton states carrying no data.
 */
package app.auth

sealed class SessionState {

    object Unauthenticated : SessionState()
    object Authenticated : SessionState()
}
