/*
 * Collects one initializer per ViewModel class (viewModel<VM> { ... }) and builds androidx's
 * initializer factory (ViewModelProvider.Factory.from) from them: the factory runs the initializer
 * registered for the requested class, on extras that see the provider's CreationExtras, and refuses
 * other classes.
 */
package viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

@ViewModelDslMarker
class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers.add(ViewModelInitializer(clazz.java) {
            val given = this
            object : CreationExtras() {
                @Suppress("UNCHECKED_CAST")
                override fun <V> get(key: Key<V>): V? =
                    if (asMutableMap().containsKey(key)) asMutableMap()[key] as V? else given[key]
            }.initializer()
        })
    }

    fun build(): ViewModelProvider.Factory = ViewModelProvider.Factory.from(*initializers.toTypedArray())
}
