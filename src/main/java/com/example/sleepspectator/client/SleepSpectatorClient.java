/*
 * Connects the client-side events to the sleep camera. The annotation registers this class's
 * @SubscribeEvent methods for the client side only, and each method forwards its event unchanged
 * to the SleepCameraController method of the same name. No state is kept here; the controller's
 * static fields carry everything between events. Having both raw input and screen-level mouse and
 * key hooks lets the controller react whether or not its spectator screen is open, and the two
 * render hooks cover the HUD pass and the screen pass.
 */
package com.example.sleepspectator.client;

import com.example.sleepspectator.SleepSpectatorMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = SleepSpectatorMod.MOD_ID, value = Dist.CLIENT)
public final class SleepSpectatorClient {

    private SleepSpectatorClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        SleepCameraController.onClientTick(event);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        SleepCameraController.onMouseButton(event);
    }

    @SubscribeEvent
    public static void onScreenMouseButton(ScreenEvent.MouseButtonPressed.Pre event) {
        SleepCameraController.onScreenMouseButton(event);
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        SleepCameraController.onScreenOpening(event);
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        SleepCameraController.onKey(event);
    }

    @SubscribeEvent
    public static void onScreenKey(ScreenEvent.KeyPressed.Pre event) {
        SleepCameraController.onScreenKey(event);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        SleepCameraController.onRenderGui(event);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        SleepCameraController.onScreenRender(event);
    }
}
