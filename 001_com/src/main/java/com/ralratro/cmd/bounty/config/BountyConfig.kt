package com.ralratro.cmd.bounty.config

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.bounty.BountyTier
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Bounty system configuration.
 * Stored in config/cobblemonmythicaldungeon/bounties/bounty_config.json
 */
data class BountyConfig(
    /** Whether the bounty system is enabled */
    val enabled: Boolean = true,
    
    /** Number of active bounties on the board */
    val boardSize: Int = 10,
    
    /** Minutes between bounty board refreshes */
    val refreshIntervalMinutes: Int = 60,
    
    /** Minutes until each bounty expires */
    val bountyExpirationMinutes: Int = 120,
    
    /** Preparation time in minutes before bounty battle starts */
    val prepTimeMinutes: Int = 15,
    
    /** Maximum battle duration in minutes */
    val battleTimeoutMinutes: Int = 30,
    
    /** Percentage of normal rewards given as participation reward */
    val participationRewardPercent: Int = 25,
    
    /** Tier spawn weights (higher = more common) */
    val tierWeights: Map<String, Int> = mapOf(
        "E" to 40,
        "D" to 30,
        "C" to 20,
        "B" to 8,
        "A" to 2,
        "S" to 1
    ),
    
    /** Whether players can have multiple bounty tickets at once */
    val allowMultipleTickets: Boolean = false,
    
    /** Whether to announce bounty completions */
    val announceCompletions: Boolean = true,
    
    /** Minutes between data saves */
    val saveIntervalMinutes: Int = 5
) {
    /**
     * Get the weight for a specific tier.
     */
    fun getTierWeight(tier: BountyTier): Int {
        return tierWeights[tier.name] ?: tier.defaultWeight
    }
    
    companion object {
        private var instance: BountyConfig? = null
        private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
        
        private val configFile: File = File("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        
        /**
         * Get the current config instance, loading if necessary.
         */
        fun get(): BountyConfig {
            if (instance == null) {
                instance = load()
            }
            return instance!!
        }
        
        /**
         * Load config from file, creating default if not exists.
         */
        fun load(): BountyConfig {
            if (!configFile.parentFile.exists()) {
            }
            
            return if (configFile.exists()) {
                try {
                    val loaded = gson.fromJson(configFile.readText(), BountyConfig::class.java)
                    instance = loaded
                    CobblemonMythicalDungeon.LOGGER.info("Loaded bounty config")
                    loaded
                } catch (e: Exception) {
                    CobblemonMythicalDungeon.LOGGER.warn("Failed to load bounty config, using defaults", e)
                    BountyConfig().also { save(it) }
                }
            } else {
                CobblemonMythicalDungeon.LOGGER.info("Creating default bounty config")
                BountyConfig().also { save(it) }
            }
        }
        
        /**
         * Save config to file.
         */
        fun save(config: BountyConfig = get()) {
            try {
                configFile.writeText(gson.toJson(config))
            } catch (e: Exception) {
                CobblemonMythicalDungeon.LOGGER.error("Failed to save bounty config", e)
            }
        }
        
        /**
         * Reload config from file.
         */
        fun reload(): BountyConfig {
            instance = null
            return load()
        }
    }
}
