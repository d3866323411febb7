// Stand-in for Minecraft's PlayerEntityRenderer (class_1007), 1.21.1 form of render (method_4215): the target of the
// mod's player-renderer mixin; the player is drawn as a player (printed), with a player's shadow.
package net.minecraft;

public class class_1007 extends class_922<class_742, Object> {
    public class_1007() {
        this.field_4673 = 0.5f;
    }

    @Override
    public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
