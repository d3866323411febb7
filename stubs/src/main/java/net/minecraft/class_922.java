// Stand-in for Minecraft's LivingEntityRenderer (class_922), 1.21.1 form of render (method_4054): nothing is drawn, it
// prints what would be: who, drawn as what, where, and whether its name label shows (the line's end is the shadow's).
package net.minecraft;

public abstract class class_922<T extends class_1309, M> extends class_897<T> {
    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // The name label: shown for another player, or for a mob whose custom name is visible
        boolean label = entity.isCustomNameVisible() || entity instanceof class_1657 && entity != class_310.method_1551().field_1724;
        System.out.printf("[render] %s as %s at %.1f %.1f %.1f, label %s", class_124.method_539(entity.method_5477().getString()),
                entity.model(), entity.method_23317(), entity.method_23318(), entity.method_23321(), label ? "shown" : "hidden");
    }
}
