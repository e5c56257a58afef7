/*
 * Four fixed panel styles, each pairing a colour resource with a label resource. Only WarningStyle
 * has its own colour; the other three share the default panel colour and differ only by label.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import app.res.ColorRes
import res.LabelRes

sealed class PanelStyle(val colorRes: Int, val labelRes: Int) {

    object DefaultStyle : PanelStyle(
        colorRes = ColorRes.defaultPanel,
        labelRes = LabelRes.defaultLabel
    )

    object WarningStyle : PanelStyle(
        colorRes = ColorRes.warningPanel,
        labelRes = LabelRes.warningLabel
    )

    object ActiveStyle : PanelStyle(
        colorRes = ColorRes.defaultPanel,
        labelRes = LabelRes.activeLabel
    )

    object InactiveStyle : PanelStyle(
        colorRes = ColorRes.defaultPanel,
        labelRes = LabelRes.inactiveLabel
    )
}
