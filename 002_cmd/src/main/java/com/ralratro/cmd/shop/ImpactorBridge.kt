package com.ralratro.cmd.shop

import java.math.BigDecimal
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

import net.impactdev.impactor.api.Impactor
import net.impactdev.impactor.api.economy.EconomyService
import net.impactdev.impactor.api.economy.accounts.Account
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction
import net.minecraft.class_1657

internal object ImpactorBridge {
    fun getBalance(player: class_1657): CompletableFuture<Double> {
        return accountFuture(player).thenApply { account ->
            try {
                account?.balance()?.toDouble() ?: 0.0
            } catch (_: Throwable) {
                0.0
            }
        }
    }

    fun withdraw(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        return accountFuture(player).thenCompose { account ->
            if (account == null) return@thenCompose CompletableFuture.completedFuture(false)
            executeTransaction { account.withdraw(BigDecimal.valueOf(amount)) }
        }
    }

    fun deposit(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        return accountFuture(player).thenCompose { account ->
            if (account == null) return@thenCompose CompletableFuture.completedFuture(false)
            executeTransaction { account.deposit(BigDecimal.valueOf(amount)) }
        }
    }

    private fun serviceOrNull(): EconomyService? {
        return try {
            Impactor.instance().services().provide(EconomyService::class.java)
        } catch (_: Throwable) {
            null
        }
    }

    private fun accountFuture(player: class_1657): CompletableFuture<Account?> {
        val service = serviceOrNull() ?: return CompletableFuture.completedFuture(null)
        return try {
            service.account(player.method_5667()).exceptionally { null }
        } catch (_: Throwable) {
            CompletableFuture.completedFuture(null)
        }
    }

    // Accepts either an asynchronous or an immediate transaction result; any failure counts as unsuccessful.
    private fun executeTransaction(action: () -> Any?): CompletableFuture<Boolean> {
        return try {
            val result = action()
            when (result) {
                is CompletionStage<*> -> result.toCompletableFuture()
                    .thenApply { tx ->
                        val economyTx = tx as? EconomyTransaction
                        economyTx?.successful() ?: false
                    }
                    .exceptionally { false }
                is EconomyTransaction -> CompletableFuture.completedFuture(result.successful())
                else -> CompletableFuture.completedFuture(false)
            }
        } catch (_: Throwable) {
            CompletableFuture.completedFuture(false)
        }
    }
}
