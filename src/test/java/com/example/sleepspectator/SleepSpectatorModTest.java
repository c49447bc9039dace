/*
 * Checks what loading the mod leaves behind: both payload types registered under version 1.0.1,
 * and the game bus listening for the expected event types.
 */
package com.example.sleepspectator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import com.example.sleepspectator.network.SleepCameraTargetPayload;
import com.example.sleepspectator.network.SleepCameraWatchersPayload;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class SleepSpectatorModTest {

    @Test
    void loadingRegistersBothPayloadsTheLogoutListenerAndTheClientHandlers() throws IOException {
        // loadMod does work only on its first call in the JVM, so this passes whichever test class
        // loaded the mod first.
        SleepSpectatorExample.loadMod();

        assertEquals("1.0.1", PayloadRegistrar.REGISTERED.get(SleepCameraTargetPayload.TYPE).version());
        assertEquals("1.0.1", PayloadRegistrar.REGISTERED.get(SleepCameraWatchersPayload.TYPE).version());
        List<Class<?>> heard = NeoForge.EVENT_BUS.listenedTypes();
        assertTrue(heard.containsAll(List.of(PlayerEvent.PlayerLoggedOutEvent.class, ClientTickEvent.Post.class,
                InputEvent.MouseButton.Pre.class, InputEvent.Key.class, ScreenEvent.MouseButtonPressed.Pre.class,
                ScreenEvent.Opening.class, ScreenEvent.KeyPressed.Pre.class, RenderGuiEvent.Post.class, ScreenEvent.Render.Post.class)));
        // The count must match as well, so adding or removing a listener type on the game bus
        // fails this check until both the list and the number change.
        assertEquals(9, heard.size());
    }
}
