// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    boolean intersectsBlock(class_2338 pos) {
        return minX < pos.method_10263() + 1 && maxX > pos.method_10263() && minY < pos.method_10264() + 1
                && maxY > pos.method_10264() && minZ < pos.method_10260() + 1 && maxZ > pos.method_10260();
    }

    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    /**
     * Boxes that only touch count as meeting here; Minecraft's Box.intersects compares strictly,
     * so they don't.
     */
    boolean intersects(class_238 other) {
        return minX <= other.maxX && maxX >= other.minX && minY <= other.maxY && maxY >= other.minY
                && minZ <= other.maxZ && maxZ >= other.minZ;
    }
}
