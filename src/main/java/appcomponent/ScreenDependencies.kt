package appcomponent

import androidx.lifecycle.ViewModelProvider
import app.ui.ThemedActivity

/**
 * What the screens take from the object graph. AppDependencies adds the application's part.
 */
interface ScreenDependencies {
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
