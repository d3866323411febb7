package com.ralratro.cmd.shop

import com.ralratro.cmd.CobblemonMythicalDungeon

import java.util.concurrent.CompletableFuture

import net.minecraft.class_1657

/**
 * Economy manager for shop system using Impactor API.
 * Provides safe wrappers with graceful degradation if Impactor is not available.
 */
object EconomyManager {
    
    /**
     * Checked once, on first use, and cached. Both lookup failures mean the API is absent, so the
     * warning is logged at most once.
     */
    private val impactorAvailable: Boolean by lazy {
        try {
            Class.forName("net.impactdev.impactor.api.economy.EconomyService")
            true
        } catch (e: ClassNotFoundException) {
            CobblemonMythicalDungeon.LOGGER.warn("Impactor Economy API not found - economy features disabled")
            false
        } catch (e: NoClassDefFoundError) {
            CobblemonMythicalDungeon.LOGGER.warn("Impactor Economy API not found - economy features disabled")
            false
        }
    }
    
    /**
     * Get player's economy balance asynchronously.
     * @param player The player to check balance for
     * @return CompletableFuture with balance as Double
     */
    fun getBalanceAsync(player: class_1657): CompletableFuture<Double> {
        if (!impactorAvailable) {
            // Without Impactor, the balance reads as 0.0 rather than failing the future.
            return CompletableFuture.completedFuture(0.0)
        }
        
        return ImpactorBridge.getBalance(player)
    }
    
    /**
     * Withdraw money from player's account asynchronously.
     * @param player The player to withdraw from
     * @param amount The amount to withdraw
     * @return CompletableFuture with transaction success as Boolean
     */
    fun withdrawAsync(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        if (!impactorAvailable) {
            // Completes false, so callers see a refused withdrawal and no money moves.
            return CompletableFuture.completedFuture(false)
        }
        
        return ImpactorBridge.withdraw(player, amount)
    }
    
    /**
     * Deposit money to player's account asynchronously.
     * @param player The player to deposit to
     * @param amount The amount to deposit
     * @return CompletableFuture with transaction success as Boolean
     */
    fun depositAsync(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        if (!impactorAvailable) {
            return CompletableFuture.completedFuture(false)
        }
        
        // Only reached once the EconomyService class has been found.
        return ImpactorBridge.deposit(player, amount)
    }
}
