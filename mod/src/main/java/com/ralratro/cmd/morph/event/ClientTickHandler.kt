/*
 * Runs once per client tick for the local player and sends an UpdatePoseC2SPacket only while the
 * player is morphed and the computed pose differs from the last one sent. Being morphed means
 * MorphRenderManager has dimensions for the player's UUID. lastSentPose is reset whenever the
 * player is not morphed, so the first pose after a new morph is always sent.
 */
package com.ralratro.cmd.morph.event

import com.cobblemon.mod.common.entity.PoseType
import com.ralratro.cmd.morph.network.packet.UpdatePoseC2SPacket
import com.ralratro.cmd.morph.render.MorphRenderManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_310
import net.minecraft.class_746

// Tells the server when the local morphed player's pose changes; the server syncs it back to every client
@Environment(EnvType.CLIENT)
object ClientTickHandler {
    /**
     * Null means nothing has been sent since the current morph began.
     */
    private var lastSentPose: PoseType? = null

    fun onClientTick(client: class_310) {
        val player = client.field_1724 ?: return
        if (MorphRenderManager.getMorphDimensions(player.method_5667()) == null) {
            lastSentPose = null
            return
        }
        val pose = calculatePose(player)
        // Repeated ticks in the same pose send nothing.
        if (pose == lastSentPose) return
        lastSentPose = pose
        ClientPlayNetworking.send(UpdatePoseC2SPacket(pose))
    }

    // Same rules as the server's MorphManager.calculatePose
    private fun calculatePose(player: class_746): PoseType = when {
        // The checks run in order, so sleeping wins over flying, flying over swimming, and
        // swimming over moving.
        player.method_6113() -> PoseType.SLEEP
        player.method_6128() || player.method_31549().field_7479 -> PoseType.FLY
        player.method_5681() || player.method_5869() -> PoseType.SWIM
        // Any velocity measure above 1e-6 counts as walking; a player at rest is STAND.
        player.method_18798().method_37268() > 1e-6 -> PoseType.WALK
        else -> PoseType.STAND
    }
}
