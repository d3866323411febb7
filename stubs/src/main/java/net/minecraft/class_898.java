// Stand-in for Minecraft's EntityRenderDispatcher (class_898): the renderer of each entity and the shadow switch;
// renderShadow (method_23166, 1.21.1 form) is the target of the mod's shadow mixin. Nothing is drawn.
package net.minecraft;

public class class_898 {
    private boolean renderShadows = true;

    public <E extends class_1297> class_897<? super E> method_3953(E entity) {
        throw new UnsupportedOperationException("the entity renderers are not rebuilt here");
    }

    public void method_3948(boolean value) {
        this.renderShadows = value;
    }

    private static void method_23166(class_4587 matrices, class_4597 vertexConsumers, class_1297 entity, float opacity,
                                     float tickDelta, class_4538 world, float radius) {
    }
}
