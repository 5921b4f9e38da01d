/*
 * Plain JUnit checks on core types: the lazy holder, Pair and Triple, the Result helpers, Version,
 * an array iterator with collection-to-array conversion, and typed keys with full class names.
 * Each test works one group through its public calls and asserts the exact values, strings and
 * exceptions they give, including threaded and serialised use of the lazy holder.
 */
package core.types

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import typedkey.toJavaClass
import typedkey.toJavaObjectClass
import typedkey.toTypedKey
import util.names.getFullName

class RuntimeCopiesTest {

    @Test
    fun lazyInitialisesOnceAcrossThreadsAndSerialisesItsValue() {
        val calls = AtomicInteger()
        val start = CountDownLatch(1)
        // The initialiser waits on the latch, so all four threads reach value before any run can
        // finish, and they race for it.
        val value = lazy { start.await(); calls.incrementAndGet(); "ready" }
        assertEquals(LazyImpl::class.java, value.javaClass)
        assertFalse(value.isInitialized())
        assertEquals("Lazy value not initialized yet.", value.toString())
        val pool = Executors.newFixedThreadPool(4)
        val results = (1..4).map { pool.submit<String> { value.value } }
        start.countDown()
        // Each get waits at most 5 seconds, so a deadlock fails the test instead of hanging it.
        assertEquals(List(4) { "ready" }, results.map { it.get(5, TimeUnit.SECONDS) })
        pool.shutdown()
        // Four concurrent reads ran the initialiser only once.
        assertEquals(1, calls.get())

        // Serialising after initialisation carries the computed value: the copy is already
        // initialised and returns ready without running the initialiser.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(value) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as kotlin.Lazy<*>
        assertTrue(copy.isInitialized())
        assertEquals("ready", copy.value)
    }

    @Test
    fun lazyRetriesAfterAFailedInitialiser() {
        var attempts = 0
        // The first run throws, and the exception is not kept as the value, so the next read runs
        // the initialiser again and returns 2.
        val value = lazy { if (++attempts == 1) throw IllegalStateException("first") else attempts }
        assertThrows(IllegalStateException::class.java) { value.value }
        assertEquals(2, value.value)
    }

    @Test
    fun tuplesResultsAndVersions() {
        assertEquals("(a, 1)", Pair("a", 1).toString())
        assertEquals("(a, 1, true)", Triple("a", 1, true).toString())
        assertEquals(Pair("a", 1), Pair("a", 1))

        val failure = createFailure(IllegalStateException("x"))
        // createFailure wraps the exception; isFailure and exceptionOrNull read it back, and
        // throwOnFailure rethrows it.
        assertTrue(Result.isFailure(failure))
        assertEquals("x", Result.exceptionOrNull(failure)!!.message)
        assertThrows(IllegalStateException::class.java) { throwOnFailure(failure) }
        assertTrue(Result.isSuccess(Result.success(null)))
        assertNull(Result.exceptionOrNull(Result.success("v")))
        // A plain value is not a failure, so throwOnFailure returns normally.
        throwOnFailure("v")

        assertEquals("1.6.10", Version.CURRENT.toString())
        // Versions order by major, then minor, then patch: 1.6.10 is above 1.5.255 because minor 6
        // beats 5 whatever the patch is.
        assertTrue(Version(1, 6, 10) > Version(1, 5, 255))
        assertTrue(Version(1, 6, 10) < Version(2, 0, 0))
        assertEquals(Version.CURRENT, CurrentVersion.create())
        // A part of 256 is refused, while the 255 two lines above is accepted.
        assertThrows(IllegalArgumentException::class.java) { Version(1, 256, 0) }
    }

    @Test
    fun arrayIteratorAndCollectionToArray() {
        val iterator = mc.ArrayIterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), iterator.asSequence().toList())
        // Once the two elements are read, next throws and hasNext stays false.
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertFalse(iterator.hasNext())
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }

        assertArrayEquals(arrayOf<Any?>(1, 2, 3), mc.toArray(listOf(1, 2, 3)))
        val roomy = arrayOfNulls<Any?>(4).also { it.fill("x") }
        // A target array with room is filled and returned itself; the slot just after the last
        // element is set to null, and later slots keep their old x.
        assertSame(roomy, mc.toArray(listOf(1, 2), roomy))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), roomy)
        // A target that is too small is replaced by a new array of the same component type, String
        // here, sized to the collection's 3 elements.
        val grown = mc.toArray(listOf("a", "b", "c"), arrayOfNulls<String>(1) as Array<Any?>)
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), grown)
    }

    @Test
    fun typedKeysAndFullNames() {
        // A key made from primitive int maps back to int, and to Integer when the object class is
        // asked for; void maps to Void the same way.
        val key = Int::class.javaPrimitiveType!!.toTypedKey()
        assertEquals(Int::class.javaPrimitiveType, key.toJavaClass())
        assertEquals(Integer::class.java, key.toJavaObjectClass())
        assertEquals(java.lang.Void::class.java, Void.TYPE.toTypedKey().toJavaObjectClass())
        assertEquals(String::class.java, String::class.toJavaObjectClass())
        assertEquals("java.lang.String", String::class.getFullName())
        // Repeated calls return the identical String instance.
        assertSame(String::class.getFullName(), String::class.getFullName())
        // PackageReference equality depends only on the class, not on the second argument.
        assertEquals(mc.PackageReference(String::class.java, "a"), mc.PackageReference(String::class.java, "b"))
    }
}
