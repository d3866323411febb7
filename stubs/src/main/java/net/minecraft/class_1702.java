// Stand-in for Minecraft's HungerManager (class_1702): a player's food and saturation.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0f, foodLevel);
    }
}
