// Stand-in for Cobblemon's EventObservable: handlers subscribed in order, each called with every event posted.
package com.cobblemon.mod.common.api.reactive

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) {
        handlers += handler
    }

    fun post(event: T) {
        handlers.toList().forEach { it(event) }
    }
}
