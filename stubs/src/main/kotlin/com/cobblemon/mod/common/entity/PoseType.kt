// Stand-in for Cobblemon's PoseType: the pose a Pokemon entity is animated in.
package com.cobblemon.mod.common.entity

enum class PoseType {
    STAND,
    WALK,
    SLEEP,
    HOVER,
    FLY,
    SWIM
}
