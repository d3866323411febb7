// Stand-in for Minecraft's Text (class_2561): a chat/GUI text whose plain string is what the host prints.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_2561 method_30163(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    @Override
    String getString();

    /** The text as drawable characters (asOrderedText). */
    default class_5481 method_30937() {
        String string = getString();
        return () -> string;
    }
}
