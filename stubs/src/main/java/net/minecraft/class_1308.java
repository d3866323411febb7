// Stand-in for Minecraft's MobEntity (class_1308): a living entity with a mind of its own (unless its AI is off), that
// a player can interact with (right-click).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean isAiDisabled() {
        return aiDisabled;
    }

    /** interact: what a player's right-click on the mob does; the mob's own part is interactMob. */
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }

    /** interactMob, 1.21.1 form. */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }
}
