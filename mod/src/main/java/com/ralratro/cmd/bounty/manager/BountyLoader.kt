/*
 * Builds an in-memory catalogue of bounty definitions from JSON files under a fixed config
 * directory and answers lookups by id and by tier. loadAll scans each tier subdirectory, then the
 * top-level JSON files, and turns each raw entry into a BountyDefinition. Two maps share that
 * state: one keyed by id, one grouping definitions by tier. Each load rebuilds both from scratch,
 * and the getters read whatever the last load left behind.
 */
package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.bounty.BountyDefinition
import com.ralratro.cmd.bounty.BountyItemReward
import com.ralratro.cmd.bounty.BountyPokemonSpec
import com.ralratro.cmd.bounty.BountyReward
import com.ralratro.cmd.bounty.BountyTier
import com.ralratro.cmd.bounty.biome.BiomeCondition
import com.ralratro.cmd.bounty.biome.BiomeConditionAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Type

/**
 * Loads bounty definitions from the configuration directory.
 */
object BountyLoader {

    /**
     * Registers BiomeConditionAdapter so any BiomeCondition value inside the types Gson builds is
     * read through that adapter.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(BiomeCondition::class.java, BiomeConditionAdapter())
        .create()

    /**
     * A relative path, so java.io.File resolves it against the process working directory.
     */
    private val definitionsDir = File("config/cobblemonmythicaldungeon/bounties/definitions")
    private val loadedDefinitions = mutableMapOf<String, BountyDefinition>()
    /**
     * Every tier gets a list at the start of loadAll, so after a load each tier maps to a list,
     * even an empty one.
     */
    private val definitionsByTier = mutableMapOf<BountyTier, MutableList<BountyDefinition>>()

    /**
     * Loads all bounty definition files from the definitions directory.
     */
    fun loadAll() {
        // Clearing first makes each load a full replacement, so definitions whose files were
        // removed disappear on reload.
        loadedDefinitions.clear()
        definitionsByTier.clear()

        // Initialize tier lists
        BountyTier.entries.forEach { tier ->
            definitionsByTier[tier] = mutableListOf()
        }

        // Load tier-specific directories
        BountyTier.entries.forEach { tier ->
            val tierDir = File(definitionsDir, "tier_${tier.name.lowercase()}")
            // A missing tier directory is skipped without a log message.
            if (tierDir.exists() && tierDir.isDirectory) {
                loadTierDirectory(tierDir, tier)
            }
        }

        // Also load any top-level JSON files
        val files = definitionsDir.listFiles { f -> f.isFile && f.extension == "json" }
        // listFiles returns null when the directory is absent or cannot be read, and then no
        // top-level files load.
        files?.forEach { file ->
            loadDefinitionFile(file, null)
        }

        // Only tiers holding at least one definition count toward the logged total.
        val nonEmptyTiers = definitionsByTier.filter { it.value.isNotEmpty() }
        CobblemonMythicalDungeon.LOGGER.info(
            "Loaded {} bounty definitions across {} tiers",
            loadedDefinitions.size,
            nonEmptyTiers.size
        )
    }

    private fun loadTierDirectory(dir: File, defaultTier: BountyTier) {
        val files = dir.listFiles { f -> f.isFile && f.extension == "json" }
        files?.forEach { file ->
            loadDefinitionFile(file, defaultTier)
        }
    }

    private fun loadDefinitionFile(file: File, defaultTier: BountyTier?) {
        try {
            // A file may hold either an array of definitions or a single object, and any other
            // JSON value is ignored.
            val json = JsonParser.parseString(file.readText())

            if (json.isJsonArray) {
                // Gson is given the full generic List type here, since a bare class token would
                // not carry the element type.
                val listType: Type = RawBountyDefinitionListType().type
                val rawDefinitions: List<RawBountyDefinition> = gson.fromJson(json, listType)
                rawDefinitions.forEach { raw ->
                    parseAndRegister(raw, defaultTier, file.name)
                }
            } else if (json.isJsonObject) {
                val raw = gson.fromJson(json, RawBountyDefinition::class.java)
                parseAndRegister(raw, defaultTier, file.name)
            }
        } catch (e: Exception) {
            // A malformed file is logged and skipped, and loading carries on with the remaining
            // files.
            CobblemonMythicalDungeon.LOGGER.error("Failed to load bounty file {}", file.name, e)
        }
    }

    private fun parseAndRegister(raw: RawBountyDefinition, defaultTier: BountyTier?, fileName: String) {
        try {
            // An explicit tier in the entry overrides the directory default. Top-level files pass
            // null, so their entries must name a tier or be dropped.
            val tier = raw.tier?.let { BountyTier.fromString(it) } ?: defaultTier
            if (tier == null) {
                CobblemonMythicalDungeon.LOGGER.warn("Bounty {} has no tier specified and no default tier", raw.id)
                return
            }

            // Absent optional fields get defaults: level offset 0, item quantity 1, 0 pokedollars
            // and experience, 5 prep minutes, 30 battle minutes and weight 10.
            val definition = BountyDefinition(
                id = raw.id,
                name = raw.name,
                description = raw.description ?: "",
                tier = tier,
                team = raw.team.map { spec ->
                    BountyPokemonSpec(
                        species = spec.species,
                        levelOffset = spec.level ?: 0,
                        aspects = spec.aspects ?: emptyList(),
                        form = spec.form,
                        megaEvolution = spec.megaEvolution,
                        moves = spec.moves,
                        ability = spec.ability,
                        nature = spec.nature,
                        heldItem = spec.heldItem,
                        ivs = spec.ivs,
                        evs = spec.evs
                    )
                },
                baseReward = BountyReward(
                    pokedollars = raw.reward?.pokedollars ?: 0,
                    items = raw.reward?.items?.map { item ->
                        BountyItemReward(
                            itemId = item.itemId,
                            quantity = item.quantity ?: 1
                        )
                    } ?: emptyList(),
                    experience = raw.reward?.experience ?: 0
                ),
                portrait = raw.portrait,
                biomeCondition = parseBiomeCondition(raw.biome, raw.biomes),
                prepTimeMinutes = raw.prepTimeMinutes ?: 5,
                battleTimeoutMinutes = raw.battleTimeoutMinutes ?: 30,
                weight = raw.weight ?: 10,
                requiredRank = raw.requiredRank
            )

            // Entries sharing an id overwrite each other here, so the last one read wins.
            // Top-level files are read after the tier directories.
            loadedDefinitions[definition.id] = definition
            definitionsByTier[tier]?.add(definition)

        } catch (e: Exception) {
            // Errors are caught per entry, so one bad entry in an array does not drop its
            // siblings.
            CobblemonMythicalDungeon.LOGGER.error("Failed to parse bounty in {}", fileName, e)
        }
    }

    private fun parseBiomeCondition(biome: String?, biomes: List<String>?): BiomeCondition {
        return when {
            // A non-empty list takes priority over the single name. For example, biomes=[] with
            // biome="x" gives fromString("x"), and a blank biome with no list gives NONE.
            biomes != null && biomes.isNotEmpty() -> BiomeCondition.fromList(biomes)
            biome != null && biome.isNotBlank() -> BiomeCondition.fromString(biome)
            else -> BiomeCondition.NONE
        }
    }

    /**
     * Gets all loaded bounty definitions.
     */
    fun getAllDefinitions(): List<BountyDefinition> {
        // Returns a snapshot copy of the id map's values.
        return loadedDefinitions.values.toList()
    }

    /**
     * Gets all bounty definitions for a specific tier.
     */
    fun getDefinitionsForTier(tier: BountyTier): List<BountyDefinition> {
        // Returns the internal list itself. Because loadAll installs fresh lists, a list obtained
        // before a reload keeps the old contents.
        return definitionsByTier[tier] ?: emptyList()
    }

    /**
     * Gets a bounty definition by ID.
     */
    fun getDefinition(id: String): BountyDefinition? {
        return loadedDefinitions[id]
    }

    /**
     * Reloads all definitions from files.
     */
    fun reload() {
        // Same effect as loadAll.
        loadAll()
    }

    /**
     * Loads definitions from the configured directory.
     */
    fun loadDefinitions() {
        // Same effect as loadAll.
        loadAll()
    }
}
