// Stand-in for Minecraft's SoundCategory (class_3419): the volume slider a sound belongs to.
package net.minecraft;

public enum class_3419 {
    field_15250("master"),
    field_15253("music"),
    field_15248("players"),
    field_15256("ambient");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
