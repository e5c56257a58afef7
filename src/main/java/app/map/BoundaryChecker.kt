/*
 * Loads a boundary polygon from the GBBoundary.json asset when an instance is built, then answers
 * whether a Location lies inside it using an even-odd ray-crossing test. loadPolygons reads a
 * nested list of number pairs with Gson and joins the vertices of every inner list into one
 * polygon, which it stores in polygons for isInside to walk. If the asset cannot be opened or
 * read, polygons stays empty and isInside returns false.
 */
package app.map

import com.google.gson.reflect.TypeToken
import android.location.Location
import logging.Logger2
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.entities.Coordinates
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.math.max
import kotlin.math.min

class BoundaryChecker(private val assetsUtil: AssetsUtil) {
    private val gson = Gson()


    /**
     * Declared after gson because loadPolygons uses gson while the instance is still being
     * constructed; loading happens once per instance.
     */
    private var polygons: ArrayList<ArrayList<Coordinates>> = loadPolygons()

    private fun createReader(stream: InputStream): BufferedReader =
        BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))

    //region Boundary checker
    private class BoundaryListTypeToken : TypeToken<ArrayList<ArrayList<Array<Double>>>>()

    private fun loadPolygons(): ArrayList<ArrayList<Coordinates>> {
        val result = arrayListOf<ArrayList<Coordinates>>()
        try {
            val matrix: ArrayList<ArrayList<Array<Double>>> =
                createReader(assetsUtil.openBoundaryStream()).use { reader ->
                    gson.fromJson(reader, BoundaryListTypeToken().getType())
                }
            val polygon = ArrayList<Coordinates>()
            for (vertices in matrix) {
                for (i in vertices.indices) {
                    // Element 1 of each pair is passed first and element 0 second to Coordinates;
                    // isInside reads them back through latitude and longitude.
                    val longitude =  vertices[i][1]
                    val latitude =  vertices[i][0]
                    polygon.add(Coordinates(longitude, latitude))
                }
            }
            // Exactly one polygon is added, holding the vertices of all inner lists in order.
            result.add(polygon)
        } catch (e: IOException) {
            Logger2.e(e)
        }
        return result
    }

    fun isInside(location: Location): Boolean {
        var isInside = false
        for (polygon in polygons) {

            val x = polygon.map { it.latitude }
            val y = polygon.map { it.longitude }

            // k % x.size is the index of the vertex following i
            var k = 1
            // k runs one ahead of i, so k % size wraps at the end: with four vertices, the edge at
            // i = 3 joins vertex 3 back to vertex 0 and closes the ring.
            for (i in x.indices) {
                // An edge counts only when the point's latitude lies in the half-open range
                // (lower, upper] between its endpoints, so a vertex shared by two edges is not
                // counted twice.
                if (location.latitude > min(x[i], x[k % x.size]) && location.latitude <= max(x[i], x[k % x.size])) {
                    if (location.longitude < y[i] || location.longitude <= y[k % x.size]) {
                        // Compares the sign of the edge direction with the sign of the cross
                        // product of the edge and the vector to the point; when they differ, the
                        // crossing is on the counted side and flips the inside state.
                        if (x[k % x.size] - x[i] < 0 != (location.longitude - y[i]) * (x[k % x.size] - x[i]) - (y[k % x.size] - y[i]) * (location.latitude - x[i]) < 0) {
                            isInside = !isInside
                        }
                    }
                }
                k++
            }
            // The loop exits as soon as one polygon contains the point, so isInside is always
            // false when the next polygon starts.
            if (isInside) {
                break
            }
        }
        return isInside
    }
    //endregion
}
