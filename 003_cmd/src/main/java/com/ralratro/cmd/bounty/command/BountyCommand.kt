package com.ralratro.cmd.bounty.command

import com.mojang.brigadier.CommandDispatcher

import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

object BountyCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("bounty")
                .requires { it.method_9259(0) }
                .executes { ctx ->
                    val disabledText =
                        class_2561.method_43470("Bounties are currently disabled.").method_27692(class_124.field_1061)
                    ctx.source.method_44023()?.method_7353(disabledText, false)
                    1
                },
        )
    }
}
