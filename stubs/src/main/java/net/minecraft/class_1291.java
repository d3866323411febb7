// Stand-in for Minecraft's StatusEffect (class_1291), 1.21.1 form: a category, and the attribute modifiers the effect
// puts on an entity while it has the effect (scaled by the amplifier), and its EffectAttributeModifierCreator (class_8634).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1291 {
    // attributeModifiers (not in the reference table; the refmap names it)
    private final Map<class_6880<class_1320>, class_8634> field_5894 = new LinkedHashMap<>();
    private final class_4081 category;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
    }

    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        field_5894.put(attribute, new class_8634(id, amount, operation));
        return this;
    }

    /** canApplyUpdateEffect: whether applyUpdateEffect runs this tick. */
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    /** applyUpdateEffect, 1.21.1 form; false removes the effect. */
    public boolean method_5572(class_1309 entity, int amplifier) {
        return true;
    }

    /** onApplied: puts the modifiers on the entity's attributes. */
    public void onApplied(class_5131 attributes, int amplifier) {
        field_5894.forEach((attribute, creator) -> {
            class_1324 instance = attributes.method_45329(attribute);
            instance.method_6200(creator.comp_2182());
            instance.method_26837(creator.method_52522(amplifier));
        });
    }

    /** onRemoved: takes the modifiers off the entity's attributes. */
    public void method_5562(class_5131 attributes) {
        field_5894.forEach((attribute, creator) -> attributes.method_45329(attribute).method_6200(creator.comp_2182()));
    }

    public boolean method_5573() {
        return category == class_4081.field_18271;
    }

    public record class_8634(class_2960 comp_2182, double amount, class_1322.class_1323 operation) {
        public class_1322 method_52522(int amplifier) {
            return new class_1322(comp_2182, amount * (amplifier + 1), operation);
        }
    }
}
