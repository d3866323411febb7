/*
 * Carries the bounty slots and the receiving player's optional ticket in one network payload, and
 * encodes and decodes it field by field. CODEC hands encoding to writePacket and decoding to
 * readPacket. Those two methods must visit every field in the same order, using the matching write
 * and read for each. The buffer holds no field tags, so a single mismatch shifts every later
 * value. Lists go as a count followed by that many entries, and nullable values go as a boolean
 * flag followed by the value only when the flag is true.
 */
package com.ralratro.cmd.bounty.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * bounties keeps the sender's order, because readPacket appends entries in the order they arrive;
 * playerTicket is null when no ticket follows the flag.
 */
data class OpenBountyScreenPacket(
    val bounties: List<ClientBountyData>,
    val playerTicket: ClientBountyTicket?
) : class_8710 {

    /**
     * Returns the companion's ID, so every instance reports the same type, built from PACKET_ID.
     */
    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "open_bounty_screen")

        val ID: class_8710.class_9154<OpenBountyScreenPacket> =
            class_8710.class_9154(PACKET_ID)

        /**
         * The first lambda encodes and the second decodes. Both delegate, so the wire layout is
         * defined only by the two private methods below.
         */
        val CODEC: class_9139<class_9129, OpenBountyScreenPacket> =
            class_9139.method_56438(
                { packet, buf -> writePacket(packet, buf) },
                { buf -> readPacket(buf) }
            )

        /**
         * Each bounty is written as slot index, five strings, portrait flag and optional string,
         * team preview, pokedollar reward, item count and items, state, claimant count, two flags,
         * biome count and biomes, current biome, then the biome flag.
         */
        private fun writePacket(packet: OpenBountyScreenPacket, buf: class_9129) {
            // Write bounty count
            buf.method_53002(packet.bounties.size)

            // Write each bounty
            for (bounty in packet.bounties) {
                buf.method_53002(bounty.slotIndex)
                buf.method_10814(bounty.id)
                buf.method_10814(bounty.name)
                buf.method_10814(bounty.description)
                buf.method_10814(bounty.tierName)
                buf.method_10814(bounty.tierColor)

                // Write portrait (nullable)
                buf.method_52964(bounty.portrait != null)
                // A null portrait writes only the flag: it writes false and no string, and
                // readPacket turns that back into null.
                if (bounty.portrait != null) {
                    buf.method_10814(bounty.portrait)
                }

                buf.method_10814(bounty.teamPreview)
                buf.method_53002(bounty.rewardPokedollars)

                // Write reward items
                buf.method_53002(bounty.rewardItems.size)
                // Each item is an id string followed by a quantity. An empty list writes just a
                // count of 0 and no entries.
                for (item in bounty.rewardItems) {
                    buf.method_10814(item.itemId)
                    buf.method_53002(item.quantity)
                }

                buf.method_10814(bounty.state)
                buf.method_53002(bounty.claimantCount)
                buf.method_52964(bounty.canClaim)
                buf.method_52964(bounty.hasPlayerClaimed)

                // Write required biomes
                buf.method_53002(bounty.requiredBiomes.size)
                // Two required biomes, for example, produce the count 2 followed by two strings,
                // and the reader loops exactly that count.
                for (biome in bounty.requiredBiomes) {
                    buf.method_10814(biome)
                }
                buf.method_10814(bounty.currentBiome)
                buf.method_52964(bounty.isInCorrectBiome)
            }

            // Write player ticket
            buf.method_52964(packet.playerTicket != null)
            // Ticket fields follow the flag in the order readPacket reads them: name, status,
            // primary-claimant flag, prep time, biome count and biomes, current biome, biome flag.
            if (packet.playerTicket != null) {
                val ticket = packet.playerTicket
                buf.method_10814(ticket.bountyName)
                buf.method_10814(ticket.status)
                buf.method_52964(ticket.isPrimaryClaimant)
                buf.method_53002(ticket.prepTimeRemaining)

                // Write required biomes for ticket
                buf.method_53002(ticket.requiredBiomes.size)
                for (biome in ticket.requiredBiomes) {
                    buf.method_10814(biome)
                }
                buf.method_10814(ticket.currentBiome)
                buf.method_52964(ticket.isInCorrectBiome)
            }
        }

        private fun readPacket(buf: class_9129): OpenBountyScreenPacket {
            // Read bounty count
            val bountyCount = buf.readInt()
            // bountyCount comes straight from the buffer. repeat runs zero times for 0 or a
            // negative count, which leaves the list empty.
            val bounties = mutableListOf<ClientBountyData>()

            // Read each bounty
            repeat(bountyCount) {
                val slotIndex = buf.readInt()
                val id = buf.method_19772()
                val name = buf.method_19772()
                val description = buf.method_19772()
                val tierName = buf.method_19772()
                val tierColor = buf.method_19772()

                // Read portrait (nullable)
                val hasPortrait = buf.readBoolean()
                // Reads the string only when the flag was true, mirroring writePacket; otherwise
                // the next read is teamPreview.
                val portrait = if (hasPortrait) buf.method_19772() else null

                val teamPreview = buf.method_19772()
                val rewardPokedollars = buf.readInt()

                // Read reward items
                val itemCount = buf.readInt()
                val rewardItems = mutableListOf<ClientBountyItemReward>()
                // Items are rebuilt as id-then-quantity pairs, in the same order they were
                // written.
                repeat(itemCount) {
                    val itemId = buf.method_19772()
                    val quantity = buf.readInt()
                    rewardItems.add(ClientBountyItemReward(itemId, quantity))
                }

                val state = buf.method_19772()
                val claimantCount = buf.readInt()
                val canClaim = buf.readBoolean()
                val hasPlayerClaimed = buf.readBoolean()

                // Read required biomes
                val biomeCount = buf.readInt()
                val requiredBiomes = mutableListOf<String>()
                repeat(biomeCount) {
                    requiredBiomes.add(buf.method_19772())
                }
                val currentBiome = buf.method_19772()
                val isInCorrectBiome = buf.readBoolean()

                // Named arguments keep the many adjacent String values from landing in the wrong
                // field. Their buffer positions are fixed by the read order above, not by this
                // call.
                bounties.add(
                    ClientBountyData(
                        slotIndex = slotIndex,
                        id = id,
                        name = name,
                        description = description,
                        tierName = tierName,
                        tierColor = tierColor,
                        portrait = portrait,
                        teamPreview = teamPreview,
                        rewardPokedollars = rewardPokedollars,
                        rewardItems = rewardItems,
                        state = state,
                        claimantCount = claimantCount,
                        canClaim = canClaim,
                        hasPlayerClaimed = hasPlayerClaimed,
                        requiredBiomes = requiredBiomes,
                        currentBiome = currentBiome,
                        isInCorrectBiome = isInCorrectBiome
                    )
                )
            }

            // Read player ticket
            val hasTicket = buf.readBoolean()
            // The ticket is read only after all bounties, because writePacket sends it last. A
            // false flag yields null and consumes nothing further.
            val playerTicket = if (hasTicket) {
                val bountyName = buf.method_19772()
                val status = buf.method_19772()
                val isPrimaryClaimant = buf.readBoolean()
                val prepTimeRemaining = buf.readInt()

                // Read required biomes for ticket
                val biomeCount = buf.readInt()
                val requiredBiomes = mutableListOf<String>()
                repeat(biomeCount) {
                    requiredBiomes.add(buf.method_19772())
                }
                val currentBiome = buf.method_19772()
                val isInCorrectBiome = buf.readBoolean()

                ClientBountyTicket(
                    bountyName = bountyName,
                    status = status,
                    isPrimaryClaimant = isPrimaryClaimant,
                    prepTimeRemaining = prepTimeRemaining,
                    requiredBiomes = requiredBiomes,
                    currentBiome = currentBiome,
                    isInCorrectBiome = isInCorrectBiome
                )
            } else {
                null
            }

            // Returns a fresh packet whose lists are the mutable lists filled above.
            return OpenBountyScreenPacket(
                bounties = bounties,
                playerTicket = playerTicket
            )
        }
    }
}
