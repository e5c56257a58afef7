package dualview

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.cos
import kotlin.math.pow

/**
 * The Google map under Robolectric, where Play services can't load the map renderer: a map
 * delegate that keeps the camera, answers the projection for a 411 x 731 dp view, hands out
 * markers and records the lines drawn, so the app's own clustering, marker and route code runs.
 * [deliver] gives it to the callbacks a SupportMapFragment has queued, as the SDK would.
 */
class FakeGoogleMap {

    @Volatile
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set
    val polylines = mutableListOf<PolylineOptions>()
    private var idleListener: Pair<Class<*>, Any>? = null
    private val main = Handler(Looper.getMainLooper())

    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { method, args ->
        when (method.name) {
            "getCameraPosition" -> camera
            "getProjection" -> proxy(method.returnType) { m, a -> projection(m, a) }
            "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
                move(ObjectWrapper.unwrap<CameraMove>(args[0] as IObjectWrapper))
                main.post { idleListener?.let { (type, listener) -> call(type, listener) } }
                null
            }
            "setOnCameraIdleListener" -> { idleListener = args[0]?.let { method.parameterTypes[0] to it }; null }
            "addPolyline" -> { polylines.add(args[0] as PolylineOptions); thing(method.returnType) }
            "addMarker" -> thing(method.returnType, (args[0] as com.google.android.gms.maps.model.MarkerOptions).position)
            else -> default(method)
        }
    })

    private fun move(update: CameraMove) {
        val a = update.args
        camera = when (update.name) {
            "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, camera.tilt, camera.bearing)
            "newLatLng" -> CameraPosition(a[0] as LatLng, camera.zoom, camera.tilt, camera.bearing)
            "newCameraPosition" -> a[0] as CameraPosition
            "newLatLngBounds", "newLatLngBoundsWithSize" ->
                CameraPosition((a[0] as LatLngBounds).center, camera.zoom, camera.tilt, camera.bearing)
            "zoomTo" -> CameraPosition(camera.target, a[0] as Float, camera.tilt, camera.bearing)
            "zoomBy" -> CameraPosition(camera.target, camera.zoom + a[0] as Float, camera.tilt, camera.bearing)
            else -> camera
        }
    }

    /** Degrees across the view at the camera's zoom: 256 dp a tile, 360 degrees at zoom 0. */
    private fun span(dp: Int) = dp / 256.0 * 360.0 / 2.0.pow(camera.zoom.toDouble())

    private fun bounds(): LatLngBounds {
        val c = camera.target
        val halfLng = span(WIDTH_DP) / 2
        val halfLat = span(HEIGHT_DP) / 2 * cos(Math.toRadians(c.latitude))
        return LatLngBounds(LatLng(c.latitude - halfLat, c.longitude - halfLng), LatLng(c.latitude + halfLat, c.longitude + halfLng))
    }

    private fun projection(method: Method, args: Array<Any?>): Any? {
        val b = bounds()
        return when (method.name) {
            "getVisibleRegion" -> VisibleRegion(
                b.southwest, LatLng(b.southwest.latitude, b.northeast.longitude),
                LatLng(b.northeast.latitude, b.southwest.longitude), b.northeast, b,
            )
            "toScreenLocation", "toScreenLocationWithAltitude" -> {
                val p = args[0] as LatLng
                ObjectWrapper.wrap(Point(
                    ((p.longitude - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * WIDTH_DP).toInt(),
                    ((b.northeast.latitude - p.latitude) / (b.northeast.latitude - b.southwest.latitude) * HEIGHT_DP).toInt(),
                ))
            }
            "fromScreenLocation" -> {
                val p = ObjectWrapper.unwrap<Point>(args[0] as IObjectWrapper)
                LatLng(
                    b.northeast.latitude - p.y.toDouble() / HEIGHT_DP * (b.northeast.latitude - b.southwest.latitude),
                    b.southwest.longitude + p.x.toDouble() / WIDTH_DP * (b.northeast.longitude - b.southwest.longitude),
                )
            }
            else -> default(method)
        }
    }

    /** Gives the map to the callbacks the fragment has queued, with the SDK's compass view in place. */
    fun deliver(fragment: SupportMapFragment) {
        (fragment.requireView() as ViewGroup).addView(RelativeLayout(fragment.requireContext()).apply {
            addView(View(context).apply { tag = "GoogleMapCompass" }, RelativeLayout.LayoutParams(48, 48))
        })
        val helper = SupportMapFragment::class.java.declaredFields
            .first { it.type.name.startsWith("com.google.android.gms.maps.") }
            .apply { isAccessible = true }.get(fragment)
        val queued = helper.javaClass.declaredFields.first { List::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(helper) as MutableList<*>
        queued.toList().forEach { (it as OnMapReadyCallback).onMapReady(map) }
        queued.clear()
    }

    /** A camera update as the factory was asked for it. */
    class CameraMove(val name: String, val args: List<Any?>)

    companion object {
        const val WIDTH_DP = 411
        const val HEIGHT_DP = 731

        /** A wrapper around nothing, as the SDK hands back for an unset tag. */
        private val empty = ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, null) as IObjectWrapper

        /** The SDK's camera update and bitmap factories, which need the renderer too. */
        fun installFactories() {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a ->
                ObjectWrapper.wrap(CameraMove(m.name, a.toList()))
            })
            val bitmaps = BitmapDescriptorFactory::class.java.methods.first { it.name == "zza" && it.parameterCount == 1 }
            bitmaps.invoke(null, proxy(bitmaps.parameterTypes[0]) { _, a -> ObjectWrapper.wrap(a.toList()) })
        }

        /** A marker, line or circle: keeps its position and tag, the rest answers defaults. */
        private fun thing(type: Class<*>, position: LatLng? = null): Any {
            var at = position
            var tag: IObjectWrapper = empty
            return proxy(type) { m, a ->
                when {
                    a.size == 1 && a[0] is LatLng -> { at = a[0] as LatLng; null }
                    a.size == 1 && a[0] is IObjectWrapper && m.returnType == Void.TYPE -> { tag = a[0] as IObjectWrapper; null }
                    m.returnType == LatLng::class.java -> at
                    m.returnType == IObjectWrapper::class.java -> tag
                    else -> default(m)
                }
            }
        }

        private fun default(method: Method): Any? = when (val t = method.returnType) {
            Void.TYPE -> null
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Long.TYPE -> 0L
            IObjectWrapper::class.java -> empty
            else -> if (t.isInterface) thing(t) else null
        }

        /** Calls the one method of a listener the map was given, as the SDK's binder would. */
        private fun call(type: Class<*>, listener: Any) {
            type.methods.first { it.parameterCount == 0 && it.name != "asBinder" }.invoke(listener)
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "equals" -> self === args?.get(0)
                    "hashCode" -> System.identityHashCode(self)
                    "toString" -> type.simpleName
                    "asBinder" -> null
                    else -> answer(method, args ?: emptyArray())
                }
            } as T
    }
}
