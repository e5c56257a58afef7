package authconfig

import uk.gov.valbelix.tflgo.R

/**
 * The MSAL configuration files (res/raw) the sign-in is created from: B2C or Azure AD, for an
 * interactive login or for a sign-in only when one is required.
 */
object AuthorityType {
    val B2C_LOGIN: Int = R.raw.msal_b2c_login
    val B2C_WHEN_REQUIRED: Int = R.raw.msal_b2c_when_required
    val AAD_LOGIN: Int = R.raw.msal_aad_login
    val AAD_WHEN_REQUIRED: Int = R.raw.msal_aad_when_required
}
