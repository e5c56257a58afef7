package appcomponent

/**
 * The graph's side for the app's services and broadcast receivers. The receivers and the push
 * service join the build with their own injectors here.
 */
interface AppServices
