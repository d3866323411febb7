// Stand-in for Minecraft's EntityRenderDispatcher (class_898): the renderer of each entity's kind (a player; any other
// living entity) and the shadow switch. render (method_3954, 1.21.1 form) has the entity's renderer draw it, then, while
// shadows are on, renderShadow (method_23166, the target of the mod's shadow mixin) with the renderer's shadow radius.
// Nothing is drawn: each entity is printed on one line, which the shadow ends.
package net.minecraft;

public class class_898 {
    private boolean renderShadows = true;
    private final class_1007 playerRenderer = new class_1007();
    private final class_922<class_1309, Object> livingRenderer = new class_922<>() { };

    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E> method_3953(E entity) {
        return (class_897<? super E>) (entity instanceof class_742 ? playerRenderer : livingRenderer);
    }

    public void method_3948(boolean value) {
        this.renderShadows = value;
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = method_3953(entity);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        if (renderShadows) method_23166(matrices, vertexConsumers, entity, 1f, tickDelta, entity.method_37908(), renderer.field_4673);
        System.out.println();
    }

    private static void method_23166(class_4587 matrices, class_4597 vertexConsumers, class_1297 entity, float opacity,
                                     float tickDelta, class_4538 world, float radius) {
        System.out.print(", shadow " + radius);
    }
}
