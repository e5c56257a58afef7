package appcomponent

import androidx.lifecycle.ViewModelProvider
import app.ui2.ThemedActivity
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication

/**
 * What the application and its screens take from the object graph.
 */
interface AppDependencies {
    /**
     * Sets the application's injected fields; TflGoApplicationBase calls it before onCreate.
     */
    fun injectTflGoApplication(application: TflGoApplication)

    /**
     * Sets the fields every screen shares (BaseActivity's) and the fields of the screens that
     * have no injection base of their own.
     */
    fun injectActivity(activity: ThemedActivity)

    /**
     * The default factory of every screen, so `by viewModels()` builds view models from the graph.
     */
    val viewModelFactory: ViewModelProvider.Factory
}
