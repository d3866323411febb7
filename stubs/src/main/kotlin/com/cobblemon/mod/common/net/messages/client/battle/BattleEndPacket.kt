// Stand-in for Cobblemon's BattleEndPacket: tells each side of a battle that it is over.
package com.cobblemon.mod.common.net.messages.client.battle

import com.cobblemon.mod.common.api.net.NetworkPacket

class BattleEndPacket : NetworkPacket<BattleEndPacket>
