/*
 * Display text as either a resource id to resolve or literal text.
 */
package uk.gov.valbelix.tflgo.payments.history.model

sealed class JourneyDisplayItem {
    class StringResource(val stringResource: Int) : JourneyDisplayItem()
    class StringValue(val stringValue: String) : JourneyDisplayItem()
}
