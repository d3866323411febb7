// Stand-in for Blaze3D's RenderSystem: render state switches (nothing is rasterised here).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }
}
