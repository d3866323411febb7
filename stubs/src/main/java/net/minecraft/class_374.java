// Stand-in for Minecraft's ToastManager (class_374).
package net.minecraft;

public class class_374 {
    /**
     * Does nothing here; the game's manager clears its toasts.
     */
    public void method_2000() {
    }
}
