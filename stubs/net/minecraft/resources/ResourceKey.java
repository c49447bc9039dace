package net.minecraft.resources;

/**
 * Stand-in for the game's registry key, here the key of a dimension.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
