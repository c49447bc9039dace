package net.minecraft.client.gui;

/**
 * Stand-in for the game's font: every character is 6 GUI units wide, as most of the game's are.
 */
public class Font {

    public int width(String text) {
        return text.length() * 6;
    }
}
