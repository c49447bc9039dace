package net.minecraft.world.item;

/**
 * Stand-in for the game's item: only its name.
 */
public record Item(String name) {
}
