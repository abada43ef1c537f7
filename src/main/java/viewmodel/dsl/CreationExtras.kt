/*
 * The extras a ViewModel initializer reads while it builds its ViewModel: values by typed key. A
 * Key is also a key of androidx's CreationExtras, so an initializer built by ViewModelFactoryBuilder
 * reads, after the entries of this map, what the ViewModelProvider passed in under the same key.
 * EmptyCreationExtras holds nothing.
 */
package viewmodel.dsl

abstract class CreationExtras {
    private val map: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T> : androidx.lifecycle.viewmodel.CreationExtras.Key<T>

    abstract operator fun <T> get(key: Key<T>): T?

    fun asMutableMap(): MutableMap<Key<*>, Any?> = map
}

object EmptyCreationExtras : CreationExtras() {
    override fun <T> get(key: Key<T>): T? = null
}
