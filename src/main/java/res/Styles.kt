package res

import uk.gov.valbelix.tflgo.R

/**
 * Style resources that the app start applies.
 */
object Styles {
    /**
     * The application theme (an AppCompat descendant, as every activity is an AppCompatActivity).
     */
    val appTheme: Int = R.style.AppTheme
}
