// Stand-in for Minecraft's EntitySelector (class_2300): a player named in a command, or @s / @p for the one running it.
package net.minecraft;

public record class_2300(String name) {
}
