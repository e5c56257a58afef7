package disruptions

import app.torrelin.JalteVioData

/**
 * The disruption summary of one stop: its closures, step-free problems and the lines they touch.
 */
data class DisruptionsState(val disruptions: JalteVioData?)
