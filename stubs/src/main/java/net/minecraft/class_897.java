// Stand-in for Minecraft's EntityRenderer (class_897): the renderer is not rebuilt, only the members the mod's mixins
// reach and the render (1.21.1 form, method_3936) the dispatcher calls, with the shadow radius (field_4673).
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
