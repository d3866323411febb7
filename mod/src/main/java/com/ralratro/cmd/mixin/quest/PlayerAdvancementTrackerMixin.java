/*
 * Hooks the end of grantCriterion on the mixed-in class. When the grant returned true and the
 * advancement's progress then reports done, it completes the player's matching GET_ACHIEVEMENT
 * quest objective through QuestProgressHandler. The objective is matched by the advancement id's
 * string form.
 */
package com.ralratro.cmd.mixin.quest;

import com.ralratro.cmd.quest.ObjectiveType;
import com.ralratro.cmd.quest.manager.QuestProgressHandler;

import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public abstract class PlayerAdvancementTrackerMixin {

    /**
     * Shadowed field holding the player that is passed to the quest handler; when it is null,
     * nothing is reported.
     */
    @Shadow
    private class_3222 field_13391;

    @Shadow
    public abstract class_167 method_12882(class_8779 advancement);

    @Inject(method = "grantCriterion", at = @At("TAIL"))
    private void cmd$onGrantCriterion(class_8779 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // Skips when the original method returned false; at TAIL the target has already set the
        // return value, so it can be read here.
        if (!cir.getReturnValue()) {
            return;
        }

        // Only react once the whole advancement is done, not on each criterion
        class_167 progress = this.method_12882(advancement);
        if (!progress.method_740()) {
            return;
        }

        if (field_13391 == null) {
            return;
        }

        class_2960 id = advancement.comp_1919();
        String idStr = id.toString();
        
        QuestProgressHandler.completeObjectiveIfMatches(
                field_13391, 
                ObjectiveType.GET_ACHIEVEMENT, 
                idStr
        );
    }
}
