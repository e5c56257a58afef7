/*
 * Converts one raw line status response into the app's GlobalLinesStatus entity.
 */
package uk.gov.valbelix.tflgo.linestatus;

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus;

public interface LineStatusDataMapper {
    GlobalLinesStatus map(RawLineStatusResponse rawLineStatusResponse);
}
