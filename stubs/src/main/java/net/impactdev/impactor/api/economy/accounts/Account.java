// Stand-in for Impactor's Account (small working replacement): a balance that withdrawals and deposits really change;
// a withdrawal larger than the balance fails and changes nothing.
package net.impactdev.impactor.api.economy.accounts;

import net.impactdev.impactor.api.economy.transactions.EconomyTransaction;

import java.math.BigDecimal;

public final class Account {
    private BigDecimal balance;

    public Account(BigDecimal balance) {
        this.balance = balance;
    }

    public synchronized BigDecimal balance() {
        return balance;
    }

    public synchronized EconomyTransaction withdraw(BigDecimal amount) {
        if (amount.signum() < 0 || balance.compareTo(amount) < 0) return new EconomyTransaction(false);
        balance = balance.subtract(amount);
        return new EconomyTransaction(true);
    }

    public synchronized EconomyTransaction deposit(BigDecimal amount) {
        if (amount.signum() < 0) return new EconomyTransaction(false);
        balance = balance.add(amount);
        return new EconomyTransaction(true);
    }
}
