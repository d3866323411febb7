// Stand-in for Minecraft's LivingEntity (class_1309): an entity with a body and a head that turn.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6241;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }
}
