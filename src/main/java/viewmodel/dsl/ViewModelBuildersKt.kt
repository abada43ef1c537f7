/*
 * Provides the DSL for building a ViewModelProvider.Factory. viewModelFactory creates a
 * ViewModelFactoryBuilder, runs the caller's lambda against it, and returns the result of build.
 * Inside that lambda, viewModel registers an initializer under the class of its reified type.
 */
package viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * DSL extension function: adds a ViewModel initializer to the ViewModelFactoryBuilder.
 *
 * The initializer is registered under the class of [VM].
 *
 * **Usage Example**:
 * ```kotlin
 * val factory = viewModelFactory {
 *     viewModel<MyViewModel> {
 *         MyViewModel()
 *     }
 * }
 * ```
 *
 * @param VM The ViewModel type that the initializer will create
 * @param initializer Factory function that creates and returns a ViewModel instance
 */
inline fun <reified VM : ViewModel> ViewModelFactoryBuilder.viewModel(
    noinline initializer: CreationExtras.() -> VM
) {
    // VM::class can be read only because VM is reified in this inline function, and noinline is
    // what lets the lambda be passed on as a value.
    addInitializer(VM::class, initializer)
}

/**
 * Builds a ViewModelProvider.Factory from the initializers added in [builder].
 *
 * **Usage Example**:
 * ```kotlin
 * val factory = viewModelFactory {
 *     viewModel<MyViewModel> {
 *         MyViewModel()
 *     }
 * }
 * ```
 *
 * @param builder DSL builder function for configuring ViewModelFactoryBuilder
 * @return Configured ViewModelFactory instance
 */
inline fun viewModelFactory(
    builder: ViewModelFactoryBuilder.() -> Unit
): ViewModelProvider.Factory {
    val factoryBuilder = ViewModelFactoryBuilder()
    builder(factoryBuilder)
    // build runs only after the lambda has returned, so every viewModel call made inside it is
    // included.
    return factoryBuilder.build()
}
