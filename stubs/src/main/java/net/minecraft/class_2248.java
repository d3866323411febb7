// Stand-in for Minecraft's Block (class_2248): a kind of block, by id, with its default state (and the fluid it holds).
package net.minecraft;

public class class_2248 {
    private final class_2960 id;
    private final class_3611 fluid;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id, class_3611 fluid) {
        this.id = class_2960.method_60654(id);
        this.fluid = fluid;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_2960 id() {
        return id;
    }

    public class_3611 fluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
