// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays. These fields are not in the
// reference table: their ids are chosen to fit their use (an "on" and an "off" sound for each toggle).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_17604 = class_3414.of("block.barrel.open");
    public static final class_3414 field_17603 = class_3414.of("block.barrel.close");
    public static final class_3414 field_15000 = class_3414.of("block.stone.place");
    public static final class_3414 field_15135 = class_3414.of("block.stone.break");
    public static final class_3414 field_15155 = class_3414.of("block.beacon.activate");
    public static final class_3414 field_15210 = class_3414.of("block.beacon.deactivate");
    public static final class_3414 field_15013 = class_3414.of("entity.ender_dragon.growl");

    private class_3417() {
    }
}
