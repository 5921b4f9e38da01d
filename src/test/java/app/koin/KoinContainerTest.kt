/*
 * Tests a small dependency container: modules register definitions, GlobalContext.start builds a
 * container from them plus a property map, and the root scope resolves instances. Singles return
 * the same instance each time, while factories build a new one from the parameters passed. Named
 * scopes keep their own singles while still reaching the root's. Deleting a scope or closing the
 * container makes later gets throw. The second test covers eager creation, duplicate and
 * overriding definitions, an undeclared scope and the limits on parameter lists.
 */
package app.koin

import app.context.GlobalContext
import app.di2.Scope
import app.di2.module
import app.qualifier.Qualifier
import app.scope.Definition
import app.scope.DefinitionOptions
import definitionparams.parametersOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class KoinContainerTest {
    class Repo
    class Greeter(val name: String)
    class Session

    /**
     * Qualifier naming the only scope the first test declares; the second test never declares it,
     * so creating it there fails.
     */
    private val sessionScope = Qualifier("session")

    @After
    fun stop() = GlobalContext.stop()

    @Test
    fun startsResolvesScopesReadsPropertiesAndCloses() {
        val appModule = module {
            register(Definition(Repo::class) { Repo() }, DefinitionOptions())
            // single = false makes a factory: each get builds a new Greeter named from the first
            // parameter.
            register(Definition(Greeter::class, single = false) { p -> Greeter(p.first()) }, DefinitionOptions())
            descriptors.add(Scope(hashSetOf(Definition(Session::class) { Session() }), sessionScope))
        }
        GlobalContext.start(listOf(appModule), mapOf("server" to "localhost"))
        // An anonymous KoinComponent reaches the started container through its koin property.
        val koin = object : KoinComponent {}.koin
        val root = koin.rootScope

        assertSame(root.get(Repo::class, null, null), root.get(Repo::class, null, null))
        val ann = root.get(Greeter::class, null, { parametersOf("Ann") }) as Greeter
        assertEquals("Ann", ann.name)
        assertNotSame(ann, root.get(Greeter::class, null, { parametersOf("Ann") }))
        assertEquals("localhost", koin.propertyRegistry.getProperty<String>("server"))

        // Scope s1 follows the session declaration: its Session is a single within the scope, and
        // Repo falls through to the root.
        val scope = koin.scopeRegistry.createScope("s1", sessionScope, koin)
        val session = scope.get(Session::class, null, null)
        assertSame(session, scope.get(Session::class, null, null))
        assertSame(root.get(Repo::class, null, null), scope.get(Repo::class, null, null))
        koin.deleteScope("s1")
        assertNull(koin.scopeRegistry.getScopeOrNull("s1"))
        assertThrows(IllegalStateException::class.java) { scope.get(Session::class, null, null) }
        // Recreating s1 gives a fresh Session, so a deleted scope's instances do not carry over.
        assertNotSame(session, koin.scopeRegistry.createScope("s1", sessionScope, koin).get(Session::class, null, null))

        koin.close()
        assertThrows(IllegalStateException::class.java) { root.get(Repo::class, null, null) }
    }

    @Test
    fun definitionRulesAndErrors() {
        var created = 0
        // Only the singles of a create-at-start module are made at start; a factory waits for its parameters.
        val eager = module(createAtStart = true) {
            register(Definition(Repo::class) { created++; Repo() }, DefinitionOptions())
            register(Definition(Greeter::class, single = false) { p -> Greeter(p.first()) }, DefinitionOptions())
        }
        // Starting creates Repo once and later gets reuse it; the factory Greeter is not built at
        // start.
        val root = GlobalContext.start(listOf(eager)).application().rootScope
        assertEquals(1, created)
        root.get(Repo::class, null, null)
        assertEquals(1, created)
        assertThrows(IllegalStateException::class.java) { root.get(Session::class, null, null) }
        GlobalContext.stop()

        val again = module { register(Definition(Greeter::class) { Greeter("again") }, DefinitionOptions()) }
        // The same module given twice declares Greeter twice, which start rejects; a module marked
        // override may replace a definition, and the later one wins.
        assertThrows(IllegalStateException::class.java) { GlobalContext.start(listOf(again, again)) }
        val replacing = module(override = true) { register(Definition(Greeter::class) { Greeter("replacing") }, DefinitionOptions()) }
        val koin = GlobalContext.start(listOf(again, replacing)).application()
        assertEquals("replacing", (koin.rootScope.get(Greeter::class, null, null) as Greeter).name)
        assertThrows(IllegalStateException::class.java) { koin.scopeRegistry.createScope("x", sessionScope, koin) }
        assertThrows(org.koin.core.error.NoParameterFoundException::class.java) { parametersOf().first<String>() }
        // Six parameters are rejected, while an empty list fails only when a value is read from
        // it.
        assertThrows(IllegalStateException::class.java) { parametersOf(1, 2, 3, 4, 5, 6) }
    }
}
