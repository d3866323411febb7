/*
 * Registers a /morph command that lets a player take the form of a species their Pokédex has any
 * progress on, or clear that form. The species word and the optional rest-of-line aspect text each
 * get their own tab-completion provider. applyMorph looks the species up, repeats the seen check,
 * hands the request to MorphManager and reports the outcome in chat. Handlers return 1 on success
 * and 0 otherwise.
 */
package com.ralratro.cmd.morph.command

import com.ralratro.cmd.morph.manager.MorphManager
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionProvider
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

object MorphCommand {
    /**
     * Used only for suggestions; applyMorph does not check typed aspects against this list, so any
     * text is passed on.
     */
    private val COMMON_ASPECTS = listOf(
        "shiny", "alolan", "galarian", "hisuian", "paldean",
        "male", "female", "partner", "regionalpartner", "pmd"
    )

    // Suggestion provider - only Pokemon you've seen
    private val SEEN_SPECIES_SUGGESTIONS = SuggestionProvider<class_2168> { context, builder ->
        val player = context.source.method_44023()
        // Lowercasing both sides makes matching case-insensitive, e.g. "PIK" still offers
        // "Pikachu".
        val remaining = builder.remaining.lowercase()

        // When the source has no player, nothing is suggested but an empty result is still built
        // and returned.
        if (player != null) {
            val pokedexData = Cobblemon.playerDataManager.getPokedexData(player)

            // Get all species that you've seen (have any progress at all)
            PokemonSpecies.species
                .filter { species ->
                    val knowledge = pokedexData.getKnowledgeForSpecies(species.resourceIdentifier)
                    // Any progress other than NONE counts as seen, the same rule applyMorph
                    // enforces.
                    knowledge != PokedexEntryProgress.NONE
                }
                .filter { species ->
                    remaining.isEmpty() || species.name.lowercase().startsWith(remaining)
                }
                .sortedBy { it.name.lowercase() }
                .forEach { species ->
                    builder.suggest(species.name)
                }
        }

        builder.buildFuture()
    }

    private val ASPECT_SUGGESTIONS = SuggestionProvider<class_2168> { context, builder ->
        val remaining = builder.remaining.lowercase()

        // Just provide common aspects
        COMMON_ASPECTS
            .filter { aspect ->
                remaining.isEmpty() || aspect.startsWith(remaining)
            }
            .forEach { aspect ->
                builder.suggest(aspect)
            }

        builder.buildFuture()
    }

    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("morph")
                // /morph clear - reset to default
                .then(class_2170.method_9247("clear")
                    .executes(::clearMorph)
                )
                // /morph <pokemon> [aspects]
                .then(class_2170.method_9244("species", StringArgumentType.word())
                    .suggests(SEEN_SPECIES_SUGGESTIONS)
                    .executes { context -> applyMorph(context, null) }
                    .then(class_2170.method_9244("aspects", StringArgumentType.greedyString())
                        .suggests(ASPECT_SUGGESTIONS)
                        .executes { context ->
                            val aspects = StringArgumentType.getString(context, "aspects")
                            // greedyString takes the rest of the input, so "shiny alolan" arrives
                            // here as one string.
                            applyMorph(context, aspects)
                        }
                    )
                )
        )
    }

    private fun applyMorph(context: CommandContext<class_2168>, aspects: String?): Int {
        // Without a player the command fails with 0 and sends no message.
        val player = context.source.method_44023() ?: return 0
        val speciesName = StringArgumentType.getString(context, "species")

        // Find species
        val species = PokemonSpecies.getByName(speciesName.lowercase())
        // The lookup uses the lowercased name, so "Pikachu" and "pikachu" resolve alike; an
        // unknown name gets a red error and 0.
        if (species == null) {
            player.method_7353(class_2561.method_43470("§cPokémon not found: $speciesName"), false)
            return 0
        }

        // Check if you've seen this Pokemon
        val pokedexData = Cobblemon.playerDataManager.getPokedexData(player)
        val knowledge = pokedexData.getKnowledgeForSpecies(species.resourceIdentifier)

        // Needed because suggestions only guide typing; an unseen name typed by hand still reaches
        // this point.
        if (knowledge == PokedexEntryProgress.NONE) {
            player.method_7353(class_2561.method_43470("§cYou haven't encountered ${species.name} yet! You can only morph into Pokémon you've seen."), false)
            return 0
        }

        // Apply morph
        val additionalProperties = aspects?.trim() ?: ""
        // A missing aspect argument becomes an empty string, so MorphManager always receives
        // non-null text.
        val success = MorphManager.applyMorph(player, species, additionalProperties)

        if (success) {
            // e.g. aspects "shiny" on Pikachu gives "Morphed into Pikachu (shiny)!"; blank text
            // adds nothing.
            val aspectInfo = if (additionalProperties.isNotBlank()) " ($additionalProperties)" else ""
            player.method_7353(class_2561.method_43470("§aMorphed into ${species.name}$aspectInfo!"), false)
            return 1
        }

        // On failure no message is sent here; only 0 is returned.
        return 0
    }

    private fun clearMorph(context: CommandContext<class_2168>): Int {
        val player = context.source.method_44023() ?: return 0
        MorphManager.clearMorph(player)
        player.method_7353(class_2561.method_43470("§aMorph cleared!"), false)
        // Clearing always reports success and returns 1, whether or not a morph was active.
        return 1
    }
}
