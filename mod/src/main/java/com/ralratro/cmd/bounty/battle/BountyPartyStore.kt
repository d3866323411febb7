/*
 * A party store whose sendTo override is empty, so calling it sends nothing.
 */
package com.ralratro.cmd.bounty.battle

import com.cobblemon.mod.common.api.storage.party.PartyStore
import java.util.UUID
import net.minecraft.class_3222

class BountyPartyStore(uuid: UUID) : PartyStore(uuid) {
    override fun sendTo(player: class_3222) {}
}
