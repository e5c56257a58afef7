/*
 * Pairs any value with a last-updated timestamp that may be null.
 */
package uk.gov.valbelix.tflgo.entities

import java.util.Date

class CachedObject<T>(val data: T, val lastUpdated: Date?)
