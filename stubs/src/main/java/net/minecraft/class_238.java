// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    boolean intersectsBlock(class_2338 pos) {
        return minX < pos.method_10263() + 1 && maxX > pos.method_10263() && minY < pos.method_10264() + 1
                && maxY > pos.method_10264() && minZ < pos.method_10260() + 1 && maxZ > pos.method_10260();
    }
}
