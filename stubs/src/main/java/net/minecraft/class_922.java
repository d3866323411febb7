// Stand-in for Minecraft's LivingEntityRenderer (class_922), 1.21.1 form of render (method_4054); nothing is drawn.
package net.minecraft;

public abstract class class_922<T extends class_1309, M> extends class_897<T> {
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
