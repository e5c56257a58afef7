package app.marker

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import uk.gov.valbelix.tflgo.model.helper.FloatPoint

/**
 * Elements used to display a [MarkerProvider]s on the screen.
 *
 * @property image The image to be used for the marker
 * @property anchor The focal point of the marker image
 */
class MarkerStyle private constructor(
    val image: MarkerImage,
    val anchor: FloatPoint
) {

    /**
     * Builder for the [MarkerStyle].
     *
     * @property markerImage The image to be used for the marker
     * @property anchorPoint The focal point of the marker image, defaulting to the center of the image
     */
    data class Builder(
        private var markerImage: MarkerImage,
        private var anchorPoint: FloatPoint = FloatPoint(0.5f, 0.5f)
    ) {
        /**
         * Both factories leave the anchor at the image centre (0.5, 0.5) until setAnchor is
         * called.
         */
        companion object {
            /**
             * Create the [MarkerStyle] using a drawable resource.
             *
             * @param resId The drawable resource used to create the marker image
             */
            fun fromResource(resId: Int): Builder =
                Builder(MarkerImage.ResourceMarkerImage(resId))

            /**
             * Create the [MarkerStyle] using a [ViewBinding].
             *
             * @param bindingInflater The [ViewBinding] to be inflated
             * @param bindingModifier A lambda to modify the resulting view
             */
            fun <B : ViewBinding> fromLayout(
                bindingInflater: (LayoutInflater) -> B,
                bindingModifier: B.() -> Unit = {}
            ): Builder = Builder(
                MarkerImage.ViewMarkerImage(
                    bindingInflater,
                    bindingModifier
                )
            )
        }

        /**
         * @param x The x coordinate of the image's focal point
         * @param y The y coordinate of the image's focal point
         * @return Changes the builder to set the [anchorPoint].
         */
        fun setAnchor(
            x: Float,
            y: Float
        ): Builder = apply {
            // Replaces any earlier anchor. The builder is mutable and returns itself so calls can
            // be chained. Build reads whatever anchor is set at that moment, and later changes do
            // not touch a style already built.
            anchorPoint = FloatPoint(x, y)
        }

        /** Return a [MarkerStyle] from this builder. */
        fun build(): MarkerStyle = MarkerStyle(
            image = markerImage,
            anchor = anchorPoint
        )
    }
}
