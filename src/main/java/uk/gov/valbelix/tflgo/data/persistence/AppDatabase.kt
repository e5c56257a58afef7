package uk.gov.valbelix.tflgo.data.persistence

import a0.r_2
import search.BranchStopEntry

/**
 * dao() has no body here, so a concrete subclass must supply it.
 */
abstract class AppDatabase : r_2() {
    /**
     * Data access object of this database.
     */
    abstract fun dao(): BranchStopEntry
}
