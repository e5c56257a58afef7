/*
 * Pairs an availability flag with optional UserCards, which default to null.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

class OfflineCardData(val available: Boolean, val cards: UserCards? = null)
