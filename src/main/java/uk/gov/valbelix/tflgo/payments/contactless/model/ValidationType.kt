/*
 * Lists the kinds of card validation, from entry and exit to revenue inspection.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

enum class ValidationType {
    None, Entry, Exit, Ival, Pval, RevenueInspection
}
