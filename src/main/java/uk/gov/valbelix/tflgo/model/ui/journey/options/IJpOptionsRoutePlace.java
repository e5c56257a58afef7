/*
 * Contract for a journey-options place that has a description name, title, request id and type.
 * Each can be read and set, and it is parcelable so implementations can be passed through Android
 * Parcels.
 */
package uk.gov.valbelix.tflgo.model.ui.journey.options;

import android.os.Parcelable;

public interface IJpOptionsRoutePlace extends Parcelable {
    String getDescriptionName();

    String getRequestId();

    String getTitle();

    String getType();

    void setDescriptionName(String descriptionName);

    void setRequestId(String requestId);

    void setTitle(String title);

    void setType(String type);
}
