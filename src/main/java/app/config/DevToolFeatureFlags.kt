/*
 * Supplies optional feature-flag overrides for FeatureFlagRepository from the features path of the
 * devtool content provider. devtoolEnabled is the master switch: every other flag reads it first
 * and returns its own value only when the switch is exactly true, so a false or null switch yields
 * null for all of them. Each read goes through readFeatureFlag or readStringFlag, which call
 * fetchFeatureConfig and turn its exceptions into null. Nothing is cached, so one gated flag costs
 * two full provider reads and parses.
 */
package app.config

import android.content.Context
import android.net.Uri
import app.repository.FeatureFlagRepository
import app.ui.PackageSignatureChecker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonElement

class DevToolFeatureFlags(private val context: Context, private val gson: Gson) : FeatureFlagRepository {

    // Looks up a feature entry in the devtool content provider; null when signatures differ.
    private fun fetchFeatureConfig(key: String): JsonElement? {
        // Nothing is caught here, so an open or parse failure propagates, and the two callers
        // below turn it into null. A missing key is not an error, since get returns null and the
        // callers use safe calls.
        return context.contentResolver.openInputStream(Uri.parse("content://uk.gov.valbelix.tflgo.devtool.config/features")).use { stream ->
            if (PackageSignatureChecker.hasMatchingSignatures(context)) {
                val reader = stream?.bufferedReader()
                // Returns the raw entry. Callers convert it with asBoolean for booleans or asString
                // for strings.
                gson.fromJson(reader, JsonObject::class.java).get(key)
            } else null
        }
    }

    private fun readFeatureFlag(key: String): Boolean? {
        val flag = try {
            // A value that is present but cannot be read as a boolean throws inside the try and is
            // reported as null, the same as an absent key.
            fetchFeatureConfig(key)?.asBoolean
        } catch (e: Exception) {
            null
        }
        return flag
    }

    private fun readStringFlag(key: String): String? {
        val flag = try {
            fetchFeatureConfig(key)?.asString
        } catch (e: Exception) {
            null
        }
        return flag
    }

    override val biggerHalos: Boolean?
        get() {
            // when matches only true, so a null from a failed read of devtool_enabled falls into
            // else just like false.
            return when (devtoolEnabled) {
                true -> readFeatureFlag("bigger_halos")
                else -> null
            }
        }

    override val payments: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("payments")
                else -> null
            }
        }

    /**
     * The property name and the provider key differ here: melteVia is driven by the
     * promoted_places entry.
     */
    override val melteVia: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("promoted_places")
                else -> null
            }
        }

    override val newLineCards: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("new_line_cards")
                else -> null
            }
        }


    override val timeMachine: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("time_machine")
                else -> null
            }
        }

    override val paymentsNewLabel: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("payments_new_label")
                else -> null
            }
        }

    override val dualViewBusStops: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("dual_view_bus_stops")
                else -> null
            }
        }

    override val placeSearch: String?
        get() {
            return when (devtoolEnabled) {
                // This is the only string-valued flag, read with asString instead of asBoolean.
                true -> readStringFlag("place_search")
                else -> null
            }
        }
        override val notifications: Boolean?
            get() {
                return when(devtoolEnabled){
                    true -> readFeatureFlag("notifications")
                    else -> null
                }
        }
    override val highAlert: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("high_alert")
                else -> null
            }
        }
    override val freqServiceDiagram: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("freq_service_diagram")
                else -> null
            }
        }

    override val infreqServiceDiagram: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("infreq_service_diagram")
                else -> null
            }
        }
    override val oysterNotification: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("oyster_notification")
                else -> null
            }
        }

    /**
     * garleRio is driven by the line_notifications entry, not by a key of its own name.
     */
    override val garleRio: Boolean?
        get() {
            return when (devtoolEnabled) {
                true -> readFeatureFlag("line_notifications")
                else -> null
            }
        }




    /**
     * This flag is not gated on itself and is the one flag read directly. Any failure or signature
     * mismatch gives null, which switches off every other flag in this class.
     */
    override val devtoolEnabled: Boolean?
        get() = readFeatureFlag("devtool_enabled")

    override val lineClosures: Boolean?
        get() {
            return when(devtoolEnabled){
                true -> readFeatureFlag("line_closures")
                else -> null
            }
        }
}
