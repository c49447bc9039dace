package net.minecraft.client;

/**
 * Stand-in for the game's mouse: where the cursor is, in window pixels.
 */
public class MouseHandler {
    double xpos;
    double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
