/*
 * Each read fetches the application from GlobalContext; nothing is cached.
 */
package app.koin

interface KoinComponent {
    val koin: KoinApplication get() = app.context.GlobalContext.get().application()
}
