// Stand-in for Minecraft's DrawContext (class_332), 1.21.1 forms: nothing is rasterised; the texts drawn (and the
// portraits) are kept in order so the host can print what the player would read (with the colour when it is not white).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private static final String PORTRAITS = "textures/gui/portraits/";

    private final class_4587 matrices = new class_4587();
    private final List<String> texts = new ArrayList<>();

    /** The texts drawn so far, in drawing order. */
    public List<String> texts() {
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    /** drawTexture: a portrait (a texture under textures/gui/portraits/) is kept as "(portrait <name>)" among the texts. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        String path = texture.method_12832();
        if (path.startsWith(PORTRAITS)) texts.add("(portrait " + path.substring(PORTRAITS.length()).replace(".png", "") + ")");
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return method_51433(textRenderer, text.string(), x, y, color, true);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.string(), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51433(textRenderer, text.getString(), centerX - textRenderer.method_1727(text.getString()) / 2, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /** Draws the stack's item icon: kept as "(item <id>)" among the texts. */
    public void method_51427(class_1799 stack, int x, int y) {
        texts.add("(item " + stack.method_7909() + ")");
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text != null && !text.isBlank()) {
            int rgb = color & 0xFFFFFF;
            texts.add(class_124.method_539(text) + (rgb == 0xFFFFFF ? "" : String.format("  <#%06X>", rgb)));
        }
        return x + (text == null ? 0 : textRenderer.method_1727(text));
    }
}
