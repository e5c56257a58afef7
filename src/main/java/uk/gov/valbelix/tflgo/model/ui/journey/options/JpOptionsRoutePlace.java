/*
 * Parcelable value holder for a route place with four strings: descriptionName, title, requestId
 * and type. The constructor and setters reject null. writeToParcel and Creator.createFromParcel
 * must use the same string order so that each value lands back in its own field after a parcel
 * round trip.
 */
package uk.gov.valbelix.tflgo.model.ui.journey.options;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class JpOptionsRoutePlace implements IJpOptionsRoutePlace, Parcelable {
    /**
     * Android looks up this static field to rebuild instances from a Parcel, so it has to stay
     * public and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    private String descriptionName;
    private String requestId;
    private String title;
    private String type;

    public static final class Creator implements android.os.Parcelable.Creator<JpOptionsRoutePlace> {
        public final JpOptionsRoutePlace createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // The four strings are read in the order writeToParcel wrote them. That order follows
            // the constructor's parameters (descriptionName, title, requestId, type), not the
            // order the fields are declared. If a null string is read here, the constructor's
            // non-null check throws.
            return new JpOptionsRoutePlace(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        public final JpOptionsRoutePlace[] newArray(int size) {
            return new JpOptionsRoutePlace[size];
        }
    }

    /**
     * No file descriptors are written into the parcel, so the contents flag is 0.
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
     * Setters apply the same non-null check as the constructor, so none of the four fields can be
     * made null after construction.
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

    public JpOptionsRoutePlace(String descriptionName, String title, String requestId, String type) {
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
     * The write order here is the contract with createFromParcel. Adding, removing or reordering a
     * field means changing both places in the same way.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.descriptionName);
        parcel.writeString(this.title);
        parcel.writeString(this.requestId);
        parcel.writeString(this.type);
    }
}
