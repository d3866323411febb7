// Stand-in for Figura's AvatarManager: Figura is not installed here, so no player has an avatar.
package org.figuramc.figura.avatar;

import java.util.UUID;

public final class AvatarManager {
    private AvatarManager() {
    }

    public static Avatar getAvatarForPlayer(UUID owner) {
        return null;
    }
}
