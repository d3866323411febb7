// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
