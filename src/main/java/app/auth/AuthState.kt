/*
 * Auth flow state is either Closed or one of four ActiveState objects: Idle, Loading, Cancelled or
 * Done.
 */
package app.auth

sealed class AuthState {

    object Closed : AuthState()

    sealed class ActiveState : AuthState() {
        object Idle : ActiveState()
        object Loading : ActiveState()
        object Cancelled : ActiveState()
        object Done : ActiveState()
    }
}
