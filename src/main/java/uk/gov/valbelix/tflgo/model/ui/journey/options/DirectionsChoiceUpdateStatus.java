/*
 * Three-state status that can travel inside an Android Parcel. writeToParcel stores the constant's
 * name as a string, and the Creator turns that string back into the matching constant, so only the
 * name has to survive the trip.
 */
package uk.gov.valbelix.tflgo.model.ui.journey.options;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum DirectionsChoiceUpdateStatus implements Parcelable {
    ORIGINAL,
    NOCHANGE,
    UPDATED;

    /**
     * Android finds a Parcelable's factory through a public static CREATOR field, so the enum
     * cannot be read back from a Parcel without it.
     */
    public static final android.os.Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements android.os.Parcelable.Creator<DirectionsChoiceUpdateStatus> {
        public final DirectionsChoiceUpdateStatus createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Enum.valueOf throws IllegalArgumentException when the string matches no constant,
            // and NullPointerException when it is null. Renaming a constant therefore breaks
            // reading parcels written under the old name.
            return (DirectionsChoiceUpdateStatus) Enum.valueOf(DirectionsChoiceUpdateStatus.class, parcel.readString());
        }

        public final DirectionsChoiceUpdateStatus[] newArray(int size) {
            return new DirectionsChoiceUpdateStatus[size];
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name());
    }
}
