/*
 * Looks up a drawable resource by name, lowercased with the default locale, and loads it with the
 * context's theme.
 */
package app.map

import android.content.Context
import android.graphics.drawable.Drawable
import java.util.Locale

class DrawableLoader(private val context: Context){
    fun getDrawable2(id: String): Drawable {
        val resourceID = context.resources.getIdentifier(
            id.lowercase(Locale.getDefault()), "drawable", context.packageName)
        return context.resources.getDrawable(resourceID, context.theme)
    }
}
