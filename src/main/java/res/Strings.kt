package res

import uk.gov.valbelix.tflgo.R

/**
 * String resources that the app start reads.
 */
object Strings {
    val appName: Int = R.string.app_name

    val splashErrorTitle: Int = R.string.splash_error_title
    val splashErrorMessage: Int = R.string.splash_error_message

    /**
     * Shown when no app can open the store page of the update prompt.
     */
    val storeAppMissing: Int = R.string.store_app_missing
}
