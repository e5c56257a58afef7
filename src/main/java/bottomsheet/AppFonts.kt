package bottomsheet

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.resources.FontRes

/**
 * Font families used by the app's text styles.
 */
internal object AppFonts {
    /**
     * Primary font family with light, medium and normal weights.
     */
    val primaryFamily = FontFamily(
        Font(FontRes.primaryLight, FontWeight.Light),
        Font(FontRes.primaryMedium, FontWeight.Medium),
        Font(FontRes.primaryRegular, FontWeight.Normal)
    )
    
    /**
     * Secondary font family; the same font serves the light and normal weights.
     */
    val secondaryFamily = FontFamily(
        Font(FontRes.secondaryRegular, FontWeight.Light),
        Font(FontRes.secondaryMedium, FontWeight.Medium),
        Font(FontRes.secondaryRegular, FontWeight.Normal)
    )
}

/**
 * The same font families under the name the text styles use.
 */
internal typealias BrandFonts = AppFonts
