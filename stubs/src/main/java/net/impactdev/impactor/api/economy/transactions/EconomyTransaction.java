// Stand-in for Impactor's EconomyTransaction (small working replacement): whether a withdrawal or deposit went through.
package net.impactdev.impactor.api.economy.transactions;

public final class EconomyTransaction {
    private final boolean successful;

    public EconomyTransaction(boolean successful) {
        this.successful = successful;
    }

    public boolean successful() {
        return successful;
    }
}
