/*
 * Holds one journey's charge and its start and end location names.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

data class ContactlessJourney(val charge: Int, val startLocation: String, val endLocation: String)
