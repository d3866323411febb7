// Stand-in for Cobblemon's NetworkPacket: a packet Cobblemon sends to a client.
package com.cobblemon.mod.common.api.net

interface NetworkPacket<T : NetworkPacket<T>>
