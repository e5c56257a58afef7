/*
 * Singleton panel positions: closed, preview, expanded or fullscreen.
 */
package uk.gov.valbelix.tflgo.view.ui.map

sealed class MapPanel {
    object PanelClosed : MapPanel()
    object PanelPreview : MapPanel()
    object PanelExpanded : MapPanel()
    object PanelFullscreen : MapPanel()
}
