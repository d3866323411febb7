// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): an arrow-like projectile; hitting an entity deals
// its damage (the speed and enchantment terms of the game's formula are not rebuilt).
package net.minecraft;

public abstract class class_1665 extends class_1676 {
    private final class_2960 damageType;
    private final double baseDamage = 2.0;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world, class_2960 damageType) {
        super(type, world);
        this.damageType = damageType;
    }

    /** onEntityHit */
    protected void method_7454(class_3966 hit) {
        double damage = baseDamage;
        hit.method_17782().method_5643(new class_1282(damageType), (float) damage);
    }

    /** The projectile reaches the entity it was shot at. */
    public void hit(class_1297 target) {
        method_7454(new class_3966(target));
    }
}
