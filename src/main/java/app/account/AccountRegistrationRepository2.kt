package app.account

class AccountRegistrationRepository2(
    private val accountRegistrationService: AccountRegistrationService
) : AccountRegistrationRepository {

    /**
     * Returns the service result unchanged, with no mapping of failures.
     */
    override suspend fun registerAccount() = accountRegistrationService.registerAccount()
}
