/*
 * Holds display density scales that initialize fills from a Context. Both scales read zero until
 * initialize has run.
 */
package app.map

import android.content.Context
import logging.Logger

object ScreenDensity {

    private var multiplier = 0f
    private var density = 0f

    /**
     * Derived from the stored density: for example, density 2 gives a densityScale of about 2.22
     * and a multiplier of about 6.03.
     */
    val densityScale: Float get() = 1.111111f * density
    val multiplierScale get() = multiplier

    fun initialize(context: Context) {
        density = context.resources.displayMetrics.density
        multiplier = context.resources.displayMetrics.density * 3.0133333f

        Logger.log("Density " + context.resources.displayMetrics.density)
        Logger.log("Multiplier " + multiplier)
    }

}
