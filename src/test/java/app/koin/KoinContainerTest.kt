package app.koin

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

    private val sessionScope = Qualifier("session")

    @After
    fun stop() = pd.a_2.stop()

    @Test
    fun startsResolvesScopesReadsPropertiesAndCloses() {
        val appModule = module {
            register(Definition(Repo::class) { Repo() }, DefinitionOptions())
            register(Definition(Greeter::class, single = false) { p -> Greeter(p.first()) }, DefinitionOptions())
            descriptors.add(Scope(hashSetOf(Definition(Session::class) { Session() }), sessionScope))
        }
        pd.a_2.start(listOf(appModule), mapOf("server" to "localhost"))
        val koin = object : KoinComponent {}.koin
        val root = koin.rootScope

        assertSame(root.e(Repo::class, null, null), root.e(Repo::class, null, null))
        val ann = root.e(Greeter::class, null, { parametersOf("Ann") }) as Greeter
        assertEquals("Ann", ann.name)
        assertNotSame(ann, root.e(Greeter::class, null, { parametersOf("Ann") }))
        assertEquals("localhost", koin.propertyRegistry.getProperty<String>("server"))

        val scope = koin.scopeRegistry.createScope("s1", sessionScope, koin)
        val session = scope.e(Session::class, null, null)
        assertSame(session, scope.e(Session::class, null, null))
        assertSame(root.e(Repo::class, null, null), scope.e(Repo::class, null, null))
        koin.deleteScope("s1")
        assertNull(koin.scopeRegistry.getScopeOrNull("s1"))
        assertThrows(IllegalStateException::class.java) { scope.e(Session::class, null, null) }
        assertNotSame(session, koin.scopeRegistry.createScope("s1", sessionScope, koin).e(Session::class, null, null))

        koin.close()
        assertThrows(IllegalStateException::class.java) { root.e(Repo::class, null, null) }
    }

    @Test
    fun definitionRulesAndErrors() {
        var created = 0
        // Only the singles of a create-at-start module are made at start; a factory waits for its parameters.
        val eager = module(createAtStart = true) {
            register(Definition(Repo::class) { created++; Repo() }, DefinitionOptions())
            register(Definition(Greeter::class, single = false) { p -> Greeter(p.first()) }, DefinitionOptions())
        }
        val root = pd.a_2.start(listOf(eager)).e().rootScope
        assertEquals(1, created)
        root.e(Repo::class, null, null)
        assertEquals(1, created)
        assertThrows(IllegalStateException::class.java) { root.e(Session::class, null, null) }
        pd.a_2.stop()

        val again = module { register(Definition(Greeter::class) { Greeter("again") }, DefinitionOptions()) }
        assertThrows(IllegalStateException::class.java) { pd.a_2.start(listOf(again, again)) }
        val replacing = module(override = true) { register(Definition(Greeter::class) { Greeter("replacing") }, DefinitionOptions()) }
        val koin = pd.a_2.start(listOf(again, replacing)).e()
        assertEquals("replacing", (koin.rootScope.e(Greeter::class, null, null) as Greeter).name)
        assertThrows(IllegalStateException::class.java) { koin.scopeRegistry.createScope("x", sessionScope, koin) }
        assertThrows(org.koin.core.error.NoParameterFoundException::class.java) { parametersOf().first<String>() }
        assertThrows(IllegalStateException::class.java) { parametersOf(1, 2, 3, 4, 5, 6) }
    }
}
