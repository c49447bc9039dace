package net.minecraft.network.protocol;

/**
 * Stand-in for the game's packet type.
 */
public interface Packet {
}
