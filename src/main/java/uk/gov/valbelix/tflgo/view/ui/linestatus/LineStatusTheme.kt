/*
 * Gives the line status screens their colours and text styles. Each colour getter is composable
 * and looks up its colour resource on every read, so it can only be read during composition, while
 * the text styles are plain values built once.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.res.R

/**
 * Colours of the line status screens, from the app's colour resources.
 */
object AppColors {

    val primary: Color
        @Composable get() = colorResource(R.color.colorPrimary)

    val textAndIconOnPrimary: Color
        @Composable get() = colorResource(R.color.brand_white)

    val screenBg: Color
        @Composable get() = colorResource(R.color.background_colour)
}

/**
 * Text styles of the line status screens.
 */
object AppTextStyles {

    /**
     * Sizes are in sp, so they scale with the user's font size setting.
     */
    val header = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)

    val subHeader = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium)

    val bodyRegular = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
}
