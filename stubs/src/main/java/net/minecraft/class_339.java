// Stand-in for Minecraft's ClickableWidget (class_339): a labelled rectangle that reacts to a left click inside it.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return width;
    }

    @Override
    public int method_25364() {
        return height;
    }

    /**
     * Draws nothing, unlike Minecraft, whose render draws the widget.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0) return false;
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        // Plays no press sound first, unlike Minecraft.
        onClick(mouseX, mouseY);
        return true;
    }

    protected abstract void onClick(double mouseX, double mouseY);
}
