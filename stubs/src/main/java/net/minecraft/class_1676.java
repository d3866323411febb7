// Stand-in for Minecraft's ProjectileEntity (class_1676): a projectile and who shot it.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    /** setOwner */
    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    /** getOwner */
    public class_1297 method_24921() {
        return owner;
    }
}
