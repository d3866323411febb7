/*
 * Registers a /cmdnpc command that either spawns a Pokémon entity at the calling player's position
 * as a named, uncatchable NPC or removes the nearest such NPC. The command tree reads a species
 * word, an optional level from 1 to 100 and an optional free-text aspects string, and every
 * spawning path ends in spawnCmdNpc. Spawning and deleting share state through
 * CobblemonMythicalDungeon.npcPokemons: spawnCmdNpc adds the new entity's UUID and deleteNearbyNpc
 * removes it before discarding the entity.
 */
package com.ralratro.cmd.npc.command

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.npc.util.NPCProperty
import com.ralratro.cmd.npc.util.isCmdNpc
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

// Command handler to spawn CMD NPCs

class NPCCommand {

    private companion object {
        /**
         * These strings are only offered as tab suggestions; typed aspects are never checked
         * against this list.
         */
        val COMMON_ASPECTS = listOf(
            "shiny", "alolan", "galarian", "hisuian", "paldean",
            "male", "female", "partner", "regionalpartner", "pmd",

        )
    }

    /**
     * The requires check sits on the root literal, so its permission level of 3 gates delete as
     * well as every spawning branch.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("cmdnpc")
                .requires { it.method_9259(3) }
                // /cmdnpc delete
                .then(
                    class_2170.method_9247("delete")
                        .executes { ctx -> deleteNearbyNpc(ctx.source) }
                )
                .then(
                    class_2170.method_9244("species", StringArgumentType.word())
                        .executes { ctx ->
                            spawnCmdNpc(ctx, null, null)
                        }
                        .then(
                            class_2170.method_9244("level", IntegerArgumentType.integer(1, 100))
                                .executes { ctx ->
                                    val level = IntegerArgumentType.getInteger(ctx, "level")
                                    // Passing null for aspects means the properties string is just
                                    // the species word.
                                    spawnCmdNpc(ctx, level, null)
                                }
                                .then(
                                    class_2170.method_9244("aspects", StringArgumentType.greedyString())
                                        .suggests { _, builder ->
                                            COMMON_ASPECTS.forEach { builder.suggest(it) }
                                            // Every entry is suggested each time, without
                                            // filtering against what has already been typed.
                                            builder.buildFuture()
                                        }
                                        .executes { ctx ->
                                            val level = IntegerArgumentType.getInteger(ctx, "level")
                                            val aspects = StringArgumentType.getString(ctx, "aspects")
                                            spawnCmdNpc(ctx, level, aspects)
                                        }
                                )
                        )
                        // When user types aspects directly after species, without specifying level
                        .then(
                            class_2170.method_9244("aspects", StringArgumentType.greedyString())
                                .suggests { _, builder ->
                                    COMMON_ASPECTS.forEach { builder.suggest(it) }
                                    builder.buildFuture()
                                }
                                .executes { ctx ->
                                    // Parse the aspects input to see if the first argument is actually a level
                                    val aspectsRaw = StringArgumentType.getString(ctx, "aspects")
                                    // The limit of 2 splits only on the first space, so "50 shiny
                                    // male" gives "50" and "shiny male".
                                    val parts = aspectsRaw.split(" ", limit = 2)
                                    val levelFromAspects = parts[0].toIntOrNull()

                                    // "50 shiny" spawns at level 50 with aspects "shiny". "shiny"
                                    // or "150 shiny" fails this test, so the whole raw text is
                                    // passed as aspects.
                                    if (levelFromAspects != null && levelFromAspects in 1..100) {
                                        // First argument is a level
                                        val remainingAspects = if (parts.size > 1) parts[1] else null
                                        // A bare number such as "50" leaves parts with one
                                        // element, so aspects become null.
                                        spawnCmdNpc(ctx, levelFromAspects, remainingAspects)
                                    } else {
                                        // First argument is actually an aspect
                                        spawnCmdNpc(ctx, null, aspectsRaw)
                                    }
                                }
                        )
                )
        )
    }

    /**
     * A null level keeps whatever level the parsed properties produce. The return value of 1 is
     * the command's success result.
     */
    private fun spawnCmdNpc(context: CommandContext<class_2168>, level: Int?, aspects: String?): Int {
        val source = context.source
        // Unlike deleteNearbyNpc, there is no null fallback here for a source that is not a
        // player.
        val player = source.method_9207()
        val world = player.method_37908()
        val speciesNameRaw = StringArgumentType.getString(context, "species")
        // Only the first character is uppercased, so "mr_mime" becomes "Mr_mime".
        val displayName = speciesNameRaw.replaceFirstChar { it.uppercaseChar() }

        // Build spawn properties string
        val spawnProperties = buildString {
            // For species "eevee" and aspects " shiny female", this builds "eevee shiny female".
            append(speciesNameRaw)
            if (!aspects.isNullOrBlank()) {
                append(" ")
                append(aspects.trim())
            }
        }

        val properties = PokemonProperties.parse(spawnProperties)

        // The entity is positioned and added to the world first, and the level, NPC aspect and
        // other settings are applied afterwards.
        val pokemonEntity = properties.createEntity(world).apply {
            this.method_5814(player.method_23317(), player.method_23318(), player.method_23321())
            world.method_8649(this)

            // Set level
            level?.let { this.pokemon.level = it }

            // Essential NPC properties
            this.pokemon.forcedAspects += NPCProperty.keys.first()
            UncatchableProperty.uncatchable().apply(this.pokemon)
            this.method_5684(true)
            this.method_5665(class_2561.method_43470(displayName))
            this.method_5880(true)
            // This UUID entry is what deleteNearbyNpc later removes, so both methods must stay in
            // step.
            CobblemonMythicalDungeon.npcPokemons.add(this.method_5667())
            this.method_5977(true)
            // Lock to player yaw
            val defaultYaw = player.method_36454()
            // The player's yaw is applied through three separate setters so that all of the
            // entity's rotation values match.
            this.method_36456(defaultYaw)
            this.method_5847(defaultYaw)
            this.method_5636(defaultYaw)
            // The same yaw is also stored under the "cmd_default_yaw" key in the Pokémon's
            // persistent data.
            this.pokemon.persistentData.method_10548("cmd_default_yaw", defaultYaw)
        }

        // For aspects "shiny", the suffix becomes " (shiny)". Blank or null aspects give an empty
        // suffix.
        val aspectInfo = if (!aspects.isNullOrBlank()) " (${aspects.trim()})" else ""
        source.method_9226({ class_2561.method_43470("Spawned NPC Pokémon: $speciesNameRaw$aspectInfo") }, false)
        return 1
    }

    // Deletes the nearest CMD NPC Pokémon within a given radius
    private fun deleteNearbyNpc(source: class_2168): Int {
        // A source that is not a player returns 0 without sending any message.
        val player = source.method_44023() ?: return 0
        val world = player.method_37908()
        val radius = 10.0
        // The search area is the player's bounding box grown by 10 on every side, which makes a
        // box rather than a sphere. Only entities passing isCmdNpc are kept.
        val nearby = world.method_8390(
            PokemonEntity::class.java,
            player.method_5829().method_1014(radius)
        ) { it.isCmdNpc() }

        // minByOrNull returns null when no entities are found, and among equal distances it keeps
        // the first one.
        val target = nearby.minByOrNull { it.method_5858(player) }
        if (target == null) {
            source.method_9213(class_2561.method_43470("No CMD NPC found nearby."))
            return 0
        }
        // When the entity has no custom name, the species name is used instead.
        val npcName = target.method_5797()?.string ?: target.pokemon.species.name
        // The UUID is removed from the shared set before the entity is discarded, so the set does
        // not keep a removed NPC.
        CobblemonMythicalDungeon.npcPokemons.remove(target.method_5667())
        target.method_31472()
        source.method_9226({ class_2561.method_43470("Deleted CMD NPC: $npcName") }, false)
        return 1
    }
}
