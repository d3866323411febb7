// Stand-in for Impactor's EconomyService (small working replacement): one account per player, opened on first use with
// the starting balance of the setting "impactor.startingBalance" (a system property; default 0).
package net.impactdev.impactor.api.economy;

import net.impactdev.impactor.api.economy.accounts.Account;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public final class EconomyService {
    private final Map<UUID, Account> accounts = new ConcurrentHashMap<>();

    public CompletableFuture<Account> account(UUID owner) {
        return CompletableFuture.completedFuture(accounts.computeIfAbsent(owner,
                id -> new Account(new BigDecimal(System.getProperty("impactor.startingBalance", "0")))));
    }
}
