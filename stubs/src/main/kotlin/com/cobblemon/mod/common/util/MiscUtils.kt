// Stand-in for Cobblemon's chainFutures: runs the futures one after the other, then completes the final one.
package com.cobblemon.mod.common.util

import java.util.concurrent.CompletableFuture

fun chainFutures(others: Iterator<() -> CompletableFuture<*>>, finalFuture: CompletableFuture<Unit>) {
    if (!others.hasNext()) {
        finalFuture.complete(Unit)
        return
    }
    others.next()().thenApply { chainFutures(others, finalFuture) }
}
