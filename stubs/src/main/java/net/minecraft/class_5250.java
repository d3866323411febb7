// Stand-in for Minecraft's MutableText (class_5250): literal content, appended siblings, a formatting and a style.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formattings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    /**
     * Formattings are only collected in a list here, while the game merges them into the text's
     * style.
     */
    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        this.formattings.addAll(List.of(formattings));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
