/*
 * Holds CreationExtras whose key-value map can still change after construction. The constructor
 * copies every pair from the given extras, get reads from the same map, and set adds or overwrites
 * an entry. With the default EmptyCreationExtras nothing is copied, so the instance starts empty.
 */
package viewmodel.dsl

/**
 * Mutable CreationExtras implementation that allows dynamic addition of key-value pairs.
 *
 * All key-value pairs of the given initial extras are copied into this instance,
 * and further pairs can be added or replaced with [set].
 *
 * **Example: Basic Usage (Empty Extras)**:
 * ```kotlin
 * val mutableExtras = MutableCreationExtras()
 * mutableExtras.set(MY_CUSTOM_KEY, customValue)
 * ```
 *
 * **Example: Copy from existing extras**:
 * ```kotlin
 * val mutableExtras = MutableCreationExtras(existingExtras) // Create mutable copy
 * mutableExtras.set(MY_CUSTOM_KEY, customValue) // Add new key-value pair
 * ```
 *
 * Initial value:
 * - **EmptyCreationExtras** when no initial extras are given
 *
 */
class MutableCreationExtras (
    initialExtras:CreationExtras = EmptyCreationExtras,
) : CreationExtras() {

    init {
        // This copy runs before any get or set, so the copied values are visible at once, and a
        // later set on the same key replaces them.
        asMutableMap().putAll(initialExtras.asMutableMap())
    }

    /**
     * Get the value associated with the given key, or null if there is none.
     */
    override fun <T> get(key: Key<T>): T? {
        // The cast is unchecked and relies on set storing only a T under a Key<T>; a key that was
        // never set gives null.
        return asMutableMap()[key] as T?
    }

    /**
     * Set a key-value pair in the extras.
     *
     * This allows you to dynamically add or update values in the CreationExtras.
     *
     * @param key The key to associate with the value
     * @param t The value to store
     */
    operator fun <T> set(key: Key<T>, t: T) {
        asMutableMap()[key] = t
    }
}
