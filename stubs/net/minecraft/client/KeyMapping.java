package net.minecraft.client;

/**
 * Stand-in for the game's key binding: its key, and whether that key is held. Keys reach the
 * stand-in only as presses through Minecraft.keyPress, so none is ever held.
 */
public class KeyMapping {
    private final int key;

    public KeyMapping(int key) {
        this.key = key;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == key;
    }

    public boolean isDown() {
        return false;
    }
}
