/*
 * Holds an image name together with its Rect bounds; the constructor keeps both references as
 * passed and the getters return them without copying or checks.
 */
package uk.gov.valbelix.tflgo.model.helper;

import android.graphics.Rect;

public class ImageBounds {

    private String mImageName;

    private Rect mImageBounds;

    public ImageBounds(String imageName, Rect imageBounds) {
        this.mImageName = imageName;
        this.mImageBounds = imageBounds;
    }

    public Rect getImageBounds() {
        return mImageBounds;
    }

    public String getImageName() {
        return mImageName;
    }
}
