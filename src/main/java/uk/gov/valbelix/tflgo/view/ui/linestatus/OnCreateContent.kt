/*
 * Composable content lambda that draws the activity's screen by calling SetupView. It ignores the
 * composer and the change flags.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

internal class OnCreateContent(private val activity: LineStatusForESubActivity) : kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Int, kotlin.Unit> {
    override fun invoke(p1: androidx.compose.runtime.Composer, p2: Int): kotlin.Unit {
        activity.SetupView()
        return kotlin.Unit
    }
}
