/*
 * An open status effect class that keeps per-entity state in maps keyed by the entity's attribute
 * container. It offers helpers that remove, replace, grow or overwrite the effect's own attribute
 * modifiers on a container. Each helper gets the modifier's id through StatusEffectAccessor and
 * removes the modifier with that id before adding a new one, so repeated calls replace the
 * modifier rather than stack. Its tick hook can print debug output for players every 20 ticks,
 * then defers to the base class.
 */
package com.ralratro.cmd.morph.effects

import com.ralratro.cmd.mixin.morph.StatusEffectAccessor
import com.ralratro.cmd.morph.debug.MorphEffectsDebug
import java.util.Collections
import java.util.WeakHashMap
import net.minecraft.class_1291
import net.minecraft.class_1309
import net.minecraft.class_1320
import net.minecraft.class_1322
import net.minecraft.class_1324
import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_4081
import net.minecraft.class_5131
import net.minecraft.class_6880

open class CustomMorphEffect(category: class_4081) : class_1291(category, 15317171) {
    /**
     * Debug printing in method_5552's partner method_5572 happens only while this is true.
     */
    private var morphDebug: Boolean = false
    // One effect object serves every entity that has it: what it tracks is kept per entity, by the entity's attributes
    // (the server's and the client's copy of a player each have their own)
    private val conditionFlags: MutableMap<class_5131, Boolean> = Collections.synchronizedMap(WeakHashMap())
    /**
     * Weak keys let an entry drop once its container is no longer referenced elsewhere. The
     * synchronized wrapper makes each single get or put atomic.
     */
    private val targetBlockPositions: MutableMap<class_5131, class_2338?> = Collections.synchronizedMap(WeakHashMap())

    /**
     * A container that was never set reads as false.
     */
    var class_5131.conditionFlag: Boolean
        get() = conditionFlags[this] ?: false
        set(value) { conditionFlags[this] = value }

    var class_1309.conditionFlag: Boolean
        get() = method_6127().conditionFlag
        set(value) { method_6127().conditionFlag = value }

    /**
     * This goes through the entity's attribute container, so it shares its key with conditionFlag.
     * Setting null keeps an entry that holds null, which reads the same as a missing one.
     */
    var class_1309.targetBlockPos: class_2338?
        get() = targetBlockPositions[method_6127()]
        set(value) { targetBlockPositions[method_6127()] = value }

    // Update on every tick
    override fun method_5552(duration: Int, amplifier: Int): Boolean {
        return true
    }

    fun turnOnAttributeModifier(
        attributeContainer: class_5131,
        attribute: class_6880<class_1320>,
        amplifier: Int
    ) {
        val attributeInstance: class_1324? = attributeContainer.method_45329(attribute)
        // Because the same id is removed first, calling this again replaces the modifier with one
        // built by method_52522 for the amplifier. A missing attribute instance makes both steps
        // do nothing.
        attributeInstance?.method_6200((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182())
        attributeInstance?.method_26837(
            (this as StatusEffectAccessor).attributeModifiers.get(attribute)
                ?.method_52522(amplifier)
        )
    }

    fun turnOffAttributeModifier(
        attributeContainer: class_5131,
        attribute: class_6880<class_1320>
    ) {
        val attributeInstance: class_1324? = attributeContainer.method_45329(attribute)
        attributeInstance?.method_6200((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182())
    }

    // Adds value on top of the amount of the existing modifier, if any
    fun powerUpAttributeModifier(
        attributeContainer: class_5131,
        attribute: class_6880<class_1320>,
        value: Double
    ) {
        val attributeInstance: class_1324? = attributeContainer.method_45329(attribute)
        var newValue = value

        // The == true also covers a null instance. Example: an existing amount of 0.2 and a value
        // of 0.1 give a newValue of 0.3. With no existing modifier, newValue stays 0.1.
        if (attributeInstance?.method_6196((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182()) == true) {
            val previousModifier: class_1322? =
                attributeInstance.method_6199((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182())
            newValue += previousModifier?.comp_2449() ?: 0.0
        }

        attributeInstance?.method_6200((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182())
        attributeInstance?.method_26837(
            class_1322(
                (this as StatusEffectAccessor).attributeModifiers.get(
                    attribute
                )
                    ?.comp_2182(),
                newValue,
                class_1322.class_1323.field_6328
            )
        )
    }

    /**
     * Unlike powerUpAttributeModifier, this discards the previous amount: a value of 0.1 over an
     * existing 0.2 leaves 0.1.
     */
    fun setAttributeModifierValue(
        attributeContainer: class_5131,
        attribute: class_6880<class_1320>,
        value: Double
    ) {
        val attributeInstance: class_1324? = attributeContainer.method_45329(attribute)
        attributeInstance?.method_6200((this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182())
        attributeInstance?.method_26837(
            class_1322(
                (this as StatusEffectAccessor).attributeModifiers.get(attribute)?.comp_2182(),
                value,
                class_1322.class_1323.field_6328
            )
        )
    }

    public override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        if (entity is class_1657) {
            // Output comes only when field_6012 is a multiple of 20 (0, 20, 40…). The base call
            // below still runs every time.
            if (entity.field_6012 % 20 == 0) {
                if (morphDebug) {
                    MorphEffectsDebug.printEffects(entity)
                }
            }
        }
        return super.method_5572(entity, amplifier)
    }
}
