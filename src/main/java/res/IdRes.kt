package res

import uk.gov.valbelix.tflgo.R

/**
 * View id resources of the cycling map.
 */
object IdRes {
    val bottomSheet: Int = R.id.bottomSheet
    val fragmentContainer: Int = R.id.fragmentContainer
}
