package bottomsheet

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

// Renders into an offscreen buffer so that BlendMode.Clear only affects this layer
internal object OffscreenLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(it: GraphicsLayerScope) {
        // Without this, Clear would also erase whatever lies beneath the layer.
        it.compositingStrategy = CompositingStrategy.Offscreen
    }
}
