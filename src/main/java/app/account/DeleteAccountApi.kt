package app.account

import g7.t_2
import j7.b_2

/**
 * Takes no arguments, and its wrapped result carries no payload (Unit).
 */
interface DeleteAccountApi {
    @b_2("Customer")
    suspend fun deleteAccount() : t_2<Unit>
}
