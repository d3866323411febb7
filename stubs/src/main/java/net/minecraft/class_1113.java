// Stand-in for Minecraft's SoundInstance (class_1113): a sound being played, by its event and volume slider.
package net.minecraft;

public interface class_1113 {
    /** The sound event played (the game reads it through the instance's id). */
    class_3414 sound();

    class_3419 category();

    boolean method_26273();

    float method_4781();

    enum class_1114 {
        field_5478 // NONE
    }
}
