package net.minecraft.network.codec;

/**
 * Stand-in for the game's stream codec: writes a value to a buffer and reads it back.
 */
public interface StreamCodec<B, T> {

    T decode(B buffer);

    void encode(B buffer, T value);
}
