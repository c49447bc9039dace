package net.minecraft.client;

/**
 * Stand-in for the game's key binding: whether its key is held.
 */
public class KeyMapping {
    private boolean down;

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
