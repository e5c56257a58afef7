package uk.gov.valbelix.tflgo.view.ui.stopview.map

import app.ui.BaseActivity

/**
 * Base of the stop street map screens. BaseActivity supplies the analytics tracker and the
 * permission request host that the location prompts use.
 */
abstract class BaseStopMapActivity : BaseActivity()
