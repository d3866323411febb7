// Stand-in for Cobblemon's util functions and extensions the mod imports.
package com.cobblemon.mod.common.util

import java.util.concurrent.CompletableFuture
import kotlin.math.floor
import net.minecraft.class_1297
import net.minecraft.class_2338
import net.minecraft.class_243

fun class_243.toBlockPos() = class_2338(floor(field_1352).toInt(), floor(field_1351).toInt(), floor(field_1350).toInt())

val class_1297.isSubmerged: Boolean
    get() = method_5869()

/** Runs the futures one after the other, then completes the final one. */
fun chainFutures(others: Iterator<() -> CompletableFuture<*>>, finalFuture: CompletableFuture<Unit>) {
    if (!others.hasNext()) {
        finalFuture.complete(Unit)
        return
    }
    others.next()().thenApply { chainFutures(others, finalFuture) }
}
