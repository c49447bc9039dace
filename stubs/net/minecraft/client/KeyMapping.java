package net.minecraft.client;

/**
 * Stand-in for the game's key binding: its key, and whether that key is held. The game updates
 * the held state only while no screen is open.
 */
public class KeyMapping {
    private final int key;
    private boolean down;

    public KeyMapping(int key) {
        this.key = key;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
