// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays. The fields the morph effects play
// are not in the reference table: their ids are chosen to fit their use (an "on" and an "off" sound for each toggle).
package net.minecraft;

public final class class_3417 {
    public static final class_6880.class_6883<class_3414> field_15015 =
            new class_6880.class_6883<>(new class_3414(class_2960.method_60655("minecraft", "ui.button.click")));
    public static final class_3414 field_17604 = sound("block.barrel.open");
    public static final class_3414 field_17603 = sound("block.barrel.close");
    public static final class_3414 field_15000 = sound("block.stone.place");
    public static final class_3414 field_15135 = sound("block.stone.break");
    public static final class_3414 field_15155 = sound("block.beacon.activate");
    public static final class_3414 field_15210 = sound("block.beacon.deactivate");
    public static final class_3414 field_15013 = sound("entity.ender_dragon.growl");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414(class_2960.method_60656(path));
    }
}
