package uk.gov.valbelix.tflgo.view.ui.timemachine

import app.ui.BaseActivity

/**
 * Injection base of the time machine screen: the graph's injectActivity sets the BaseActivity
 * fields and the screen's own ones.
 */
abstract class BaseTimeMachineActivity : BaseActivity()
