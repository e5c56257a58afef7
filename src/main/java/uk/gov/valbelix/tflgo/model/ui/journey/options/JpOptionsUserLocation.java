/*
 * Second IJpOptionsRoutePlace implementation, with the same four non-null strings, checks and
 * parcel layout as JpOptionsRoutePlace. Because it is a separate class, code can tell the two
 * kinds of place apart by type while handling both through the interface. The Creator reads back
 * exactly what writeToParcel writes, in the same order.
 */
package uk.gov.valbelix.tflgo.model.ui.journey.options;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class JpOptionsUserLocation implements IJpOptionsRoutePlace, Parcelable {
    /**
     * Parcel reading finds the factory through this public static CREATOR field. Each class has
     * its own, so a parcel written by this class comes back as this class and not as a route
     * place.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    private String descriptionName;
    private String requestId;
    private String title;
    private String type;

    public static final class Creator implements android.os.Parcelable.Creator<JpOptionsUserLocation> {
        public final JpOptionsUserLocation createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Reads descriptionName, title, requestId and type in the order writeToParcel wrote
            // them, matching the constructor's parameter order. A null read from the parcel fails
            // the constructor's checks with an exception.
            return new JpOptionsUserLocation(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        public final JpOptionsUserLocation[] newArray(int size) {
            return new JpOptionsUserLocation[size];
        }
    }

    /**
     * The parcel holds only strings and no file descriptors, so 0 is returned.
     */
    public int describeContents() {
        return 0;
    }

    public String getDescriptionName() {
        return this.descriptionName;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Like the constructor, each setter rejects null, so the non-null guarantee holds for the
     * object's whole life.
     */
    public void setDescriptionName(String descriptionName) {
        Intrinsics.checkNotNullParameter(descriptionName, "<set-?>");
        this.descriptionName = descriptionName;
    }

    public void setRequestId(String requestId) {
        Intrinsics.checkNotNullParameter(requestId, "<set-?>");
        this.requestId = requestId;
    }

    public void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public JpOptionsUserLocation(String descriptionName, String title, String requestId, String type) {
        Intrinsics.checkNotNullParameter(descriptionName, "descriptionName");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(type, "type");
        this.descriptionName = descriptionName;
        this.title = title;
        this.requestId = requestId;
        this.type = type;
    }

    /**
     * Changing this order without the same change in createFromParcel would swap values between
     * fields on read, for example title coming back as requestId.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.descriptionName);
        parcel.writeString(this.title);
        parcel.writeString(this.requestId);
        parcel.writeString(this.type);
    }
}
