package net.minecraft.world.item;

/**
 * Stand-in for the game's item list, with the one item the mod draws.
 */
public final class Items {
    public static final Item ENDER_EYE = new Item("ender_eye");

    private Items() {
    }
}
