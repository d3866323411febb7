// Stand-in for Cobblemon's CobblemonStarterHandler: the starter choice. The starter categories come from the game's
// configuration, here fixed: the partners (aspect partner) and their regional forms (aspect regionalpartner). Asking
// for the choice sends the starter screen to the player's client; choosing puts that starter in the player's party.
package com.cobblemon.mod.common.starter

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.starter.StarterHandler
import com.cobblemon.mod.common.config.starter.StarterCategory
import com.cobblemon.mod.common.net.messages.client.starter.OpenStarterUIPacket
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222

open class CobblemonStarterHandler : StarterHandler {
    override fun getStarterList(player: class_3222): List<StarterCategory> = STARTERS

    override fun requestStarterChoice(player: class_3222) {
        ServerPlayNetworking.send(player, OpenStarterUIPacket(getStarterList(player)))
    }

    override fun chooseStarter(player: class_3222, categoryName: String, index: Int) {
        val properties = getStarterList(player).first { it.name == categoryName }.pokemon[index]
        Cobblemon.storage.getParty(player).add(properties.create())
    }

    private companion object {
        val PARTNERS = listOf(
            "Bulbasaur", "Charmander", "Squirtle", "Chikorita", "Cyndaquil", "Totodile", "Treecko", "Torchic", "Mudkip",
            "Turtwig", "Chimchar", "Piplup", "Snivy", "Tepig", "Oshawott", "Chespin", "Fennekin", "Froakie", "Rowlet",
            "Litten", "Popplio", "Grookey", "Scorbunny", "Sobble", "Sprigatito", "Fuecoco", "Quaxly", "Pikachu", "Eevee",
            "Axew", "Rookidee", "Sneasel", "Munchlax", "Zorua", "Ralts", "Shinx", "Cubone", "Tinkatink", "Vulpix", "Riolu",
        )
        val REGIONAL_PARTNERS = listOf("Pikachu", "Cubone", "Zorua", "Vulpix", "Rowlet", "Cyndaquil", "Oshawott", "Sneasel")

        val STARTERS = listOf(
            StarterCategory("partners", PARTNERS.map { PokemonProperties.parse("$it partner") }),
            StarterCategory("regional_partners", REGIONAL_PARTNERS.map { PokemonProperties.parse("$it regionalpartner") }),
        )
    }
}
