/*
 * Names the keys for stored values, covering cards, MSAL sign-in details and logout flags.
 */
package uk.gov.valbelix.tflgo.securestorage.model

enum class SharedPrefKey {
    CARDS,
    MSAL_ACCESS_TOKEN,
    MSAL_EXPIRY_DATE,
    MSAL_ACCOUNT,
    MSAL_USER_DETAILS,
    MSAL_AUTHORITY_URL,
    MSAL_TENANT_ID,
    DELETE_ACCESS_TOKEN,
    AUTO_LOGGED_OUT
}
