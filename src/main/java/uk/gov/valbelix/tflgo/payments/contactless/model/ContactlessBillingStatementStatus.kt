/*
 * Sealed result of loading a billing statement, so a when expression can cover Success and the
 * Generic and Unknown errors without an else branch.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

sealed interface ContactlessBillingStatementStatus {
    data class Success(
        val contactlessBillingStatement: ContactlessBillingStatement
    ) : ContactlessBillingStatementStatus

    sealed class Error : ContactlessBillingStatementStatus {
        object Generic : Error()
        object Unknown : Error()
    }
}
