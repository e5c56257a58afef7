package appcomponent

import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication

/**
 * What the application and its screens take from the object graph.
 */
interface AppDependencies : ScreenDependencies {
    /**
     * Sets the application's injected fields; TflGoApplicationBase calls it before onCreate.
     */
    fun injectTflGoApplication(application: TflGoApplication)
}
