package app.linestatus

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType

/**
 * Reads the flags of a line's status details from the global service type.
 */
object LineStatusDetailsHolder {

    /**
     * Only the night service type counts; an unknown or missing type is not night mode.
     */
    fun isGlobalNightMode(serviceType: GlobalLinesServiceType?): Boolean =
        serviceType == GlobalLinesServiceType.Night
}
