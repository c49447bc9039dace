package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's options: the sneak key and the camera type.
 */
public class Options {
    public final KeyMapping keyShift = new KeyMapping(GLFW.GLFW_KEY_LEFT_SHIFT);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
