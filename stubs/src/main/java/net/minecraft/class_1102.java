// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound event played in a category, with its settings.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    private final class_3414 sound;
    private final class_3419 category;
    protected float field_5441 = 1.0f;
    protected boolean field_5446;
    protected int field_5451;
    protected class_1113.class_1114 field_5440;
    protected boolean field_18936;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
        this.category = category;
    }

    @Override
    public class_3414 sound() {
        return sound;
    }

    @Override
    public class_3419 category() {
        return category;
    }
}
