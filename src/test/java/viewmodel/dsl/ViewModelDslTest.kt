/*
 * Tests this package's viewModelFactory builder and its creation extras. The factory has one
 * initializer, for Counter, which reads its start from startKey and falls back to 0 when the
 * extras lack that key. The tests check that an owner's ViewModelStore keeps the first Counter,
 * that extras given to the provider reach the initializer, that a class with no initializer is
 * refused with IllegalArgumentException, and that a copied MutableCreationExtras changes without
 * changing its source.
 */
package viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelDslTest {
    class Counter(val start: Int) : ViewModel()
    class Other : ViewModel()

    /**
     * An object expression compares by identity, so lookups must use this same instance.
     */
    private val startKey = object : CreationExtras.Key<Int> {}

    private val factory = viewModelFactory {
        viewModel { Counter(this[startKey] ?: 0) }
    }

    @Test
    fun theFactoryBuildsEachViewModelOnceForItsOwner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val provider = ViewModelProvider(activity, factory)
        val counter = provider[Counter::class.java]
        assertEquals(0, counter.start)
        // The second lookup comes from the activity's store, not from a new build.
        assertSame(counter, provider[Counter::class.java])
    }

    @Test
    fun theInitializerReadsTheProvidersExtrasAndOtherClassesAreRefused() {
        // androidx's MutableCreationExtras, the type the ViewModelProvider constructor takes.
        val given = androidx.lifecycle.viewmodel.MutableCreationExtras().apply { set(startKey, 5) }
        // A fresh store forces a new Counter built from the given extras.
        assertEquals(5, ViewModelProvider(ViewModelStore(), factory, given)[Counter::class.java].start)
        val refused = runCatching { ViewModelProvider(ViewModelStore(), factory)[Other::class.java] }.exceptionOrNull()
        // Comparing classes exactly means that a subclass of IllegalArgumentException would fail.
        assertEquals(IllegalArgumentException::class.java, refused?.javaClass)
    }

    @Test
    fun mutableExtrasCopyTheirStartAndTakeNewValues() {
        val first = MutableCreationExtras().apply { this[startKey] = 1 }
        val copy = MutableCreationExtras(first)
        copy[startKey] = 2
        // Setting 2 on the copy left the source at 1.
        assertEquals(1, first[startKey])
        assertEquals(2, copy[startKey])
        assertNull(EmptyCreationExtras[startKey])
    }
}
