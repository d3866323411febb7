// Stand-in for Minecraft's Formatting (class_124): chat colours and styles with their colour values.
package net.minecraft;

public enum class_124 {
    field_1062('3', 0x00AAAA), // DARK_AQUA
    field_1064('5', 0xAA00AA), // DARK_PURPLE
    field_1065('6', 0xFFAA00), // GOLD
    field_1080('7', 0xAAAAAA), // GRAY
    field_1063('8', 0x555555), // DARK_GRAY
    field_1077('2', 0x00AA00), // DARK_GREEN
    field_1079('4', 0xAA0000), // DARK_RED
    field_1060('a', 0x55FF55), // GREEN
    field_1075('b', 0x55FFFF), // AQUA
    field_1061('c', 0xFF5555), // RED
    field_1076('d', 0xFF55FF), // LIGHT_PURPLE
    field_1054('e', 0xFFFF55), // YELLOW
    field_1068('f', 0xFFFFFF), // WHITE
    field_1067('l', null),     // BOLD
    field_1070('r', null);     // RESET

    private final char code;
    private final Integer colorValue;

    class_124(char code, Integer colorValue) {
        this.code = code;
        this.colorValue = colorValue;
    }

    public Integer method_532() {
        return colorValue;
    }

    /** Removes the section-sign codes from a string. */
    public static String method_539(String text) {
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-or]", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
