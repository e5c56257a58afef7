/*
 * Lists the four request kinds an MSAL screen can be opened for.
 */
package uk.gov.valbelix.tflgo.payments.msal.model

internal enum class MSALRequestType {
    Manage,
    CreateOrLogin,
    AddContactless,
    ForgotPassword
}
