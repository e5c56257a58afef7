/*
 * Plain serializable pairing of a day's integer charge with its journeys.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import java.io.Serializable

data class ContactlessStatementDay(
    val charge: Int,
    val journeys: List<ContactlessJourney>
) : Serializable
