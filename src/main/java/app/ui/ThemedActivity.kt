package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import appcomponent.ScreenDependencies
import dagger.hilt.internal.GeneratedComponentManager
import res.Styles

/**
 * Root of every screen: applies the app theme, injects the screen from the application's object
 * graph as soon as a context is available, and makes `by viewModels()` build view models from
 * that graph.
 *
 * The screen is its own component manager: generatedComponent() hands out the application's
 * graph, which is what the injection bases cast and call inject on.
 */
abstract class ThemedActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    init {
        addOnContextAvailableListener {
            // The graph sets the fields every screen shares (and those of screens without an
            // injection base) first; injectIfNeeded then runs the screen's own base, if any.
            (generatedComponent() as ScreenDependencies).injectActivity(this)
            injectIfNeeded()
        }
    }

    /**
     * Overridden by the injection bases, which inject through their own component interface.
     */
    protected open fun inject() {
    }

    /**
     * Overridden by the injection bases that guard against a second pass themselves.
     */
    protected open fun injectIfNeeded() {
        inject()
    }

    override fun generatedComponent(): Any =
        (application as GeneratedComponentManager<*>).generatedComponent()!!

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (generatedComponent() as ScreenDependencies).viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the window and the AppCompat delegate use it.
        setTheme(Styles.appTheme)
        super.onCreate(savedInstanceState)
    }
}
