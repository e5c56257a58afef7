/*
 * Maps the integer error codes carried in API error bodies to named constants, grouped by numeric
 * range. fromCode is the only way in: it looks the number up in a map built once from every
 * constant. Any number that no constant uses falls back to UnknownCode, so callers never get null.
 */
package app.error

enum class ApiErrorCode(private val code: Int) {
    UnSupportedGrantType(1001),
    InvalidCode(1002),
    InvalidMiteViaNumber(1003),
    SystemError(1006),
    ServerError(1007),
    InvalidRequest(1008),
    NoResults(1009),

    // Device Registration
    DeviceRegistrationMissingOrInvalidField(2001),
    DeviceRegistrationDeviceRegistrationIsNull(2002),
    DeviceRegistrationExistingInstallationDoesNotBelongToAccount(2003),

    MissingOrIncorrectRequestContent(3001),
    InvalidUser(3002),
    EmailAlreadyInUse(3003),
    InsecurePassword(3004),
    ActivationTokenExpired(3005),

    // Email
    GenericSendEmailError(3100),
    InvalidFromEmailAddress(3101),
    InvalidToEmailAddress(3102),

    // Tokens
    RefreshTokenNotProvided(4001),
    AccessTokenNotProvided(4002),
    InvalidAccessToken(4003),
    InvalidRefreshToken(4004),

    InvalidEmail(5001),
    InvalidPaygTopUpAmount(5002),
    PaygTopUpExceedsMaximumBalance(5003),
    ProductCodeNotFound(5004),
    BillingCountryInvalid(5005),

    Declined(6001),
    PendingOrdersToCollect(6002),
    FulPickupFull(6004),
    PptSlotsFull(6005),
    CardStopped(6006),

    CardAlreadyRegistered(7001),
    NoRecentJourneysFound(7002),
    CardHotListed(7003),
    CardPasswordMismatch(7004),
    CardRegisteredOffline(7005),
    CardJourneyMismatch(7006),
    CardSecurityPasswordAttemptsExceeded(7007),
    CardJourneyValidationAttemptsExceeded(7008),
    MifareCardDisabled(7009),
    CardHasAutoTopUp(7010),
    CardRegistrationDenied(7011),
    CardNameInvalid(7012),
    CardNameAlreadyExists(7013),
    StaffOrFreeCard(7014),

    AuthResponseErrorDecision(9000),
    AuthResponseMissingField(9004),

    // Auth error
    AuthenticationError(-2),
    UnknownCode(-1);

    companion object {
        // O(1) lookup by code
        private val BY_CODE: Map<Int, ApiErrorCode> = values().associateBy { it.code }

        /**
         * For example, fromCode(1002) returns InvalidCode, while fromCode(6003), which no constant
         * uses, returns UnknownCode.
         */
        fun fromCode(code: Int): ApiErrorCode {
            return BY_CODE[code] ?: UnknownCode
        }
    }
}
