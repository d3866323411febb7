// Stand-in for Minecraft's TextRenderer (class_327): measures text with a fixed 6-pixel advance per character.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return class_124.method_539(text).length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }
}
