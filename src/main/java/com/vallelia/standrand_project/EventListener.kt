/*
 * Receives a named event and its argument map from MessageHub.
 */
package com.vallelia.standrand_project

interface EventListener {

    fun call(name: String, arguments: Map<String, *>)
}
