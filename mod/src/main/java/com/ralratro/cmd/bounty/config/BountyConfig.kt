package com.ralratro.cmd.bounty.config

import com.ralratro.cmd.bounty.BountyTier
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Configuration for the Bounty Hunter system.
 */
data class BountyConfig(
    /**
     * Whether the bounty system is enabled.
     */
    val enabled: Boolean = true,

    /**
     * Number of bounties available on the bulletin board.
     */
    val boardSize: Int = 10,

    /**
     * Minutes between bounty board refreshes.
     */
    val refreshIntervalMinutes: Int = 60,

    /**
     * Minutes before a claimed bounty expires.
     */
    val bountyExpirationMinutes: Int = 120,

    /**
     * Prep time for bounty watchers in minutes (before battle).
     */
    val prepTimeMinutes: Int = 15,

    /**
     * Timeout for bounty battles in minutes.
     */
    val battleTimeoutMinutes: Int = 30,

    /**
     * Percentage of reward given as participation reward on bounty failure.
     */
    val participationRewardPercent: Int = 25,

    /**
     * Weight distribution for bounty tier spawning.
     * Higher weight = more likely to spawn.
     */
    val tierWeights: Map<String, Int> = mapOf(
        "E" to 40,
        "D" to 30,
        "C" to 20,
        "B" to 8,
        "A" to 2,
        "S" to 1
    ),

    /**
     * Reward multipliers for each tier.
     */
    val tierRewardMultipliers: Map<String, Double> = mapOf(
        "E" to 1.0,
        "D" to 1.5,
        "C" to 2.0,
        "B" to 3.0,
        "A" to 5.0,
        "S" to 10.0
    ),

    /**
     * Whether players can accept multiple bounty tickets at once.
     */
    val allowMultipleTickets: Boolean = false,

    /**
     * Whether to announce bounty completions to the server.
     */
    val announceCompletions: Boolean = true,

    /**
     * Auto-save interval in minutes.
     */
    val saveIntervalMinutes: Int = 5
) {
    /**
     * Get the weight for a specific tier.
     */
    fun getTierWeight(tier: BountyTier): Int {
        // Keys are matched against tier.name, so a tier missing from the map, or a key spelled
        // differently in the file, falls back to the tier's defaultWeight.
        return tierWeights[tier.name] ?: tier.defaultWeight
    }

    companion object {
        private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
        private val configFile = File("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        private var instance: BountyConfig? = null

        /**
         * Get the singleton config instance, loading if necessary.
         */
        fun get(): BountyConfig {
            // The first call loads and caches the config. Later calls return the cached instance
            // until reload() clears it.
            return instance ?: load().also { instance = it }
        }

        /**
         * Load config from file or create default.
         */
        fun load(): BountyConfig {
            // Creates the directory first so the default config can be written on first run.
            if (!configFile.parentFile.exists()) {
                configFile.parentFile.mkdirs()
            }

            return if (configFile.exists()) {
                try {
                    // An empty file makes fromJson return null. The !! then throws inside the try,
                    // so the catch falls back to defaults.
                    val config = gson.fromJson(configFile.readText(), BountyConfig::class.java)
                    instance = config
                    println("[CMD] Loaded bounty config")
                    config!!
                } catch (e: Exception) {
                    // Defaults are used for this session but not written back, so the unreadable
                    // file stays on disk to be edited.
                    println("[CMD] Failed to load bounty config: ${e.message}, using defaults")
                    val default = BountyConfig()
                    instance = default
                    default
                }
            } else {
                println("[CMD] Creating default bounty config")
                val default = BountyConfig()
                save(default)
                default
            }
        }

        /**
         * Save config to file.
         */
        fun save(config: BountyConfig = get()) {
            try {
                // A write failure is only logged. The in-memory config stays in use.
                configFile.writeText(gson.toJson(config))
            } catch (e: Exception) {
                println("[CMD] Failed to save bounty config: ${e.message}")
            }
        }

        /**
         * Reload config from file.
         */
        fun reload(): BountyConfig {
            // Clearing the cache first stops get() from returning the previous config while the
            // file is re-read.
            instance = null
            return load()
        }
    }
}
