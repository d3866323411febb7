/*
 * Turns Impactor economy calls into futures that complete normally: a missing service, a missing
 * account, a thrown exception or a failed stage becomes a 0.0 balance or false. Each public
 * operation first resolves the account through accountFuture, which asks serviceOrNull for the
 * service and then requests the account by player UUID. Withdrawals and deposits then run through
 * executeTransaction, which reduces the Impactor result to the transaction's success flag.
 */
package com.ralratro.cmd.shop

import com.ralratro.cmd.CobblemonMythicalDungeon

import java.math.BigDecimal
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

import net.impactdev.impactor.api.Impactor
import net.impactdev.impactor.api.economy.EconomyService
import net.impactdev.impactor.api.economy.accounts.Account
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction
import net.minecraft.class_1657

/**
 * Bridge to Impactor API - ONLY AVAILABLE when Impactor is present.
 * This file is safe because it's only loaded when EconomyManager checks impactorAvailable.
 */
internal object ImpactorBridge {
    
    /**
     * Get player's balance from Impactor.
     */
    fun getBalance(player: class_1657): CompletableFuture<Double> {
        return accountFuture(player).thenApply { account ->
            try {
                // A null account and an exception while reading both yield 0.0, so callers cannot
                // tell a zero balance from a failed lookup.
                account?.balance()?.toDouble() ?: 0.0
            } catch (throwable: Throwable) {
                CobblemonMythicalDungeon.LOGGER.error("Failed to read account balance", throwable)
                0.0
            }
        }
    }
    
    /**
     * Withdraw money from player's account through Impactor.
     */
    fun withdraw(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        // thenCompose flattens the future returned by executeTransaction instead of nesting it
        // inside the account future.
        return accountFuture(player).thenCompose { account ->
            if (account == null) {
                CompletableFuture.completedFuture(false)
            } else {
                // BigDecimal.valueOf uses the Double's decimal string, so 0.1 becomes exactly 0.1
                // rather than its long binary expansion.
                executeTransaction { account.withdraw(BigDecimal.valueOf(amount)) }
            }
        }
    }
    
    /**
     * Deposit money to player's account through Impactor.
     */
    fun deposit(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        return accountFuture(player).thenCompose { account ->
            if (account == null) {
                CompletableFuture.completedFuture(false)
            } else {
                executeTransaction { account.deposit(BigDecimal.valueOf(amount)) }
            }
        }
    }
    
    private fun serviceOrNull(): EconomyService? {
        return try {
            Impactor.instance().services().provide(EconomyService::class.java)
        } catch (throwable: Throwable) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to obtain EconomyService from Impactor", throwable)
            null
        }
    }
    
    private fun accountFuture(player: class_1657): CompletableFuture<Account?> {
        val service = serviceOrNull() ?: return CompletableFuture.completedFuture(null)
        return try {
            // exceptionally covers an account lookup that fails asynchronously, while the
            // surrounding catch covers account() throwing synchronously; both resolve to a null
            // account.
            service.account(player.method_5667()).exceptionally { throwable ->
                CobblemonMythicalDungeon.LOGGER.error("Failed to retrieve account for player {}", player.method_5667(), throwable)
                null
            }
        } catch (throwable: Throwable) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to retrieve account for player {}", player.method_5667(), throwable)
            CompletableFuture.completedFuture(null)
        }
    }
    
    /**
     * The action returns Any? so it can yield either an EconomyTransaction directly or a
     * CompletionStage of one; any other result counts as failure, and an exception thrown by the
     * action itself is caught below.
     */
    private fun executeTransaction(action: () -> Any?): CompletableFuture<Boolean> {
        return try {
            when (val result = action()) {
                is CompletionStage<*> -> result.toCompletableFuture()
                    .thenApply { tx ->
                        when (tx) {
                            is EconomyTransaction -> tx.successful()
                            else -> false
                        }
                    }
                    .exceptionally { throwable ->
                        CobblemonMythicalDungeon.LOGGER.error("Economy transaction failed", throwable)
                        // A failed stage becomes false, so the returned future never completes
                        // exceptionally because of the transaction.
                        false
                    }
                
                is EconomyTransaction -> CompletableFuture.completedFuture(result.successful())
                else -> CompletableFuture.completedFuture(false)
            }
        } catch (throwable: Throwable) {
            CobblemonMythicalDungeon.LOGGER.error("Economy transaction failed", throwable)
            CompletableFuture.completedFuture(false)
        }
    }
}
