package com.ralratro.cmd.shop

import java.util.concurrent.CompletableFuture

import net.minecraft.class_1657

object EconomyManager {
    private val impactorAvailable: Boolean by lazy {
        try {
            Class.forName("net.impactdev.impactor.api.economy.EconomyService")
            true
        } catch (e: ClassNotFoundException) {
            println("[CMD] Impactor Economy API not found - economy features disabled")
            false
        } catch (e: NoClassDefFoundError) {
            println("[CMD] Impactor Economy API not found - economy features disabled")
            false
        }
    }

    fun getBalanceAsync(player: class_1657): CompletableFuture<Double> {
        if (!impactorAvailable) return CompletableFuture.completedFuture(0.0)
        return ImpactorBridge.getBalance(player)
    }

    fun withdrawAsync(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        if (!impactorAvailable) return CompletableFuture.completedFuture(false)
        return ImpactorBridge.withdraw(player, amount)
    }

    fun depositAsync(player: class_1657, amount: Double): CompletableFuture<Boolean> {
        if (!impactorAvailable) return CompletableFuture.completedFuture(false)
        return ImpactorBridge.deposit(player, amount)
    }
}
