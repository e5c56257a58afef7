/*
 * Two singleton events a caller can raise: sign-in or sign-out.
 */
package app.auth

sealed class AuthEvent {

    object SignInRequested : AuthEvent()
    object SignOutRequested : AuthEvent()
}
