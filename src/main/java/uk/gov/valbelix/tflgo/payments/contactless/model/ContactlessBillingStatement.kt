/*
 * A statement as a plain list of statement days, without JSON mapping annotations.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

data class ContactlessBillingStatement(
    val billingDays: List<ContactlessStatementDay>
)
