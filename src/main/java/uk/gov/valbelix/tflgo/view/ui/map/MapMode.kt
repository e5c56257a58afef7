/*
 * Four singleton map modes: idle, browse, search and route.
 */
package uk.gov.valbelix.tflgo.view.ui.map

sealed class MapMode {
    object ModeIdle : MapMode()
    object ModeBrowse : MapMode()
    object ModeSearch : MapMode()
    object ModeRoute : MapMode()
}
