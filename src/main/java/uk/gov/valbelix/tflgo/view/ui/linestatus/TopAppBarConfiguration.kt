package uk.gov.valbelix.tflgo.view.ui.linestatus

import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
import bottomsheet.UIPropertiesConfiguration

/**
 * One round button of the line status bar: its colours and icon, its two descriptions and its
 * action.
 */
fun ButtonDetailsConfiguration(
    properties: UIPropertiesConfiguration,
    contentDescription: String,
    pressDescription: String,
    onClick: () -> Unit
): AppBarAction = AppBarAction.AppBarButton(properties, contentDescription, pressDescription, onClick)

/**
 * The line status bar: an optional navigation button, then the buttons in order.
 */
fun TopAppBarConfiguration(
    navigationIconConfig: AppBarAction?,
    buttonsConfig: List<AppBarAction>
): ScaffoldParams = ScaffoldParams(leadingAction = navigationIconConfig, actions = buttonsConfig)
