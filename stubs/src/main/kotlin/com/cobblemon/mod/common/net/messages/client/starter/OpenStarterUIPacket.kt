// Stand-in for Cobblemon's OpenStarterUIPacket: the server opens the starter screen on a client, with the starter
// categories to choose from (each starter sent as its species and aspects).
package com.cobblemon.mod.common.net.messages.client.starter

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.config.starter.StarterCategory
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class OpenStarterUIPacket(val categories: List<StarterCategory>) : class_8710 {
    override fun method_56479(): class_8710.class_9154<OpenStarterUIPacket> = ID

    companion object {
        @JvmField
        val ID = class_8710.class_9154<OpenStarterUIPacket>(class_2960.method_60655("cobblemon", "open_starter_ui"))

        @JvmField
        val CODEC: class_9139<class_9129, OpenStarterUIPacket> = class_9139.method_56438(
            { packet, buf ->
                buf.method_10804(packet.categories.size)
                for (category in packet.categories) {
                    buf.method_10814(category.name)
                    buf.method_10804(category.pokemon.size)
                    category.pokemon.forEach { buf.method_10814((listOfNotNull(it.species) + it.aspects).joinToString(" ")) }
                }
            },
            { buf ->
                OpenStarterUIPacket(List(buf.method_10816()) {
                    StarterCategory(buf.method_19772(), List(buf.method_10816()) { PokemonProperties.parse(buf.method_19772()) })
                })
            }
        )
    }
}
