package app.ui

/**
 * Sets the injected fields of the fragments on BaseFragment that have no injection base of their
 * own; the application's object graph implements it.
 */
interface BaseFragmentInjector {
    fun injectFragment(fragment: BaseFragment)
}
