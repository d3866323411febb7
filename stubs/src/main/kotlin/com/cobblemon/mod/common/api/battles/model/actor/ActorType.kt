// Stand-in for Cobblemon's ActorType: what kind of party a battle actor is.
package com.cobblemon.mod.common.api.battles.model.actor

enum class ActorType {
    PLAYER,
    WILD,
    NPC
}
