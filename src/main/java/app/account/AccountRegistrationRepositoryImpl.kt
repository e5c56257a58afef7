/*
 * Registers the account by passing the call straight to AccountRegistrationService and returning
 * its result unchanged.
 */
package app.account

class AccountRegistrationRepositoryImpl(
    private val accountRegistrationService: AccountRegistrationService
) : AccountRegistrationRepository {

    override suspend fun registerAccount() = accountRegistrationService.registerAccount()
}
