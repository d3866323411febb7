// Stand-in for Impactor's API entry point (small working replacement): hands out its services.
package net.impactdev.impactor.api;

import net.impactdev.impactor.api.economy.EconomyService;

/**
 * Serves only EconomyService; other types throw, though Impactor itself provides further services.
 */
public final class Impactor {
    private static final Impactor INSTANCE = new Impactor();

    private final Services services = new Services();

    private Impactor() {
    }

    public static Impactor instance() {
        return INSTANCE;
    }

    public Services services() {
        return services;
    }

    public static final class Services {
        private final EconomyService economy = new EconomyService();

        public <T> T provide(Class<T> type) {
            if (type == EconomyService.class) return type.cast(economy);
            throw new IllegalArgumentException("No service " + type.getName());
        }
    }
}
