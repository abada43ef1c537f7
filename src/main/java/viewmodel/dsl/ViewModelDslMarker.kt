package viewmodel.dsl

/**
 * DSL Marker for the ViewModel factory builder DSL.
 *
 * Restricts implicit access to outer DSL receivers inside nested builder lambdas.
 */
@DslMarker
annotation class ViewModelDslMarker
