package app.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * The image to be shown as a map marker.
 */
sealed interface MarkerImage {
    /**
     * @return The final marker image as a [BitmapDescriptor]
     */
    fun toBitmapDescriptor(context: Context): BitmapDescriptor {
        // A new descriptor is created on every call. Only the bitmap underneath is cached by each
        // implementation.
        return BitmapDescriptorFactory.fromBitmap(createBitmap(context))
    }

    /**
     * @return the marker image as a [Bitmap].
     */
    fun createBitmap(context: Context): Bitmap

    /**
     * A marker image created from a drawable resource
     *
     * @property resId The resId of the drawable resource that will be used as the marker image
     */
    class ResourceMarkerImage(
        private val resId: Int
    ) : MarkerImage {

        /**
         * Filled on the first createBitmap call and reused afterwards, so the drawable is
         * converted once per instance. A later call with another context still returns the first
         * bitmap.
         */
        private lateinit var bitmap: Bitmap

        override fun createBitmap(context: Context): Bitmap {
            if (!::bitmap.isInitialized) {
                // Throws if the resource id resolves to no drawable.
                val drawable = ContextCompat.getDrawable(context, resId)!!
                bitmap = drawable.toBitmap()
            }
            return bitmap
        }
    }

    /**
     * A marker image build using a [ViewBinding].
     *
     * @property bindingInflater The [ViewBinding] inflater for the marker image
     * @property bindingModifier A lambda with the inflated view to modify it before drawing as a marker
     * image
     */
    class ViewMarkerImage<B : ViewBinding>(
        private val bindingInflater: (LayoutInflater) -> B,
        private val bindingModifier: (B) -> Unit
    ) : MarkerImage {

        private lateinit var bitmap: Bitmap

        override fun createBitmap(context: Context): Bitmap {
            if (!::bitmap.isInitialized) {
                val layoutInflater =
                    ContextCompat.getSystemService(context, LayoutInflater::class.java)!!
                // The modifier runs before measuring, so text it sets counts toward the measured
                // size.
                val binding = bindingInflater(layoutInflater).also(bindingModifier)
                val view = binding.root.apply {
                    // The inflated root has no parent, so wrap-content params are set here before
                    // measuring.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // UNSPECIFIED lets the view take its natural size. Measure and layout must
                    // both run before draw, otherwise the size stays zero and Bitmap.createBitmap
                    // throws.
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                    layout(0, 0, measuredWidth, measuredHeight)
                }

                // ARGB_8888 keeps an alpha channel, so pixels the view does not paint stay
                // transparent.
                bitmap = Bitmap.createBitmap(
                    view.measuredWidth,
                    view.measuredHeight,
                    Bitmap.Config.ARGB_8888
                ).also { view.draw(Canvas(it)) }
            }
            return bitmap
        }
    }
}
