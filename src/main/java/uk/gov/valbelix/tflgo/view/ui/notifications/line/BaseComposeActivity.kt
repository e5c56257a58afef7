package uk.gov.valbelix.tflgo.view.ui.notifications.line

import app.ui.ThemedActivity

/**
 * Base of the screens whose whole content is Compose: the app theme, the object graph and the
 * graph's view model factory come from [ThemedActivity]; the screen sets its own content.
 */
abstract class BaseComposeActivity : ThemedActivity()
