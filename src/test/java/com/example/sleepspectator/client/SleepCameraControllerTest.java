/*
 * Drives Alex's client through key presses, mouse presses, ticks and rendered frames to check the
 * sleep camera. It covers whom the camera follows and in what order, how it takes input, what the
 * overlay and the spectator screen show, and the watcher banners. JUnit makes a new instance for
 * each test, so every test gets its own server with Alex, Steve and Bob joined in that order, plus
 * a client for Alex. That join order is the order the camera cycles through. The mod is loaded
 * once for the class and its client handlers outlive each test, which is why wake runs after every
 * test.
 */
package com.example.sleepspectator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.example.sleepspectator.SleepSpectatorExample;
import com.example.sleepspectator.network.SleepCameraTargetPayload;
import com.example.sleepspectator.network.SleepCameraWatchersPayload;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SleepCameraControllerTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer alex = server.getPlayerList().join("Alex");
    private final ServerPlayer steve = server.getPlayerList().join("Steve");
    private final ServerPlayer bob = server.getPlayerList().join("Bob");
    private final Minecraft client = new Minecraft(server, alex, new Window(854, 480, 2));

    @BeforeAll
    static void loadMod() throws IOException {
        SleepSpectatorExample.loadMod();
    }

    /**
     * Leaves the controller idle for the next test's game.
     */
    @AfterEach
    void wake() {
        alex.stopSleeping();
        client.tick();
    }

    private void sleep() {
        // Set before sleeping so tests can tell apart the type the mod switches to,
        // THIRD_PERSON_BACK, and the one it must restore, which differs from the FIRST_PERSON
        // default.
        client.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        alex.startSleeping();
        client.tick();
    }

    private String followed() {
        return ((Player) client.getCameraEntity()).getGameProfile().getName();
    }

    /**
     * Renders a fresh frame on every call, so each result reflects the state at that moment.
     */
    private List<GuiGraphics.Drawn> frame(String kind) {
        return client.render().drawn.stream().filter(drawn -> drawn.kind().equals(kind)).toList();
    }

    private List<String> texts() {
        return frame("text").stream().map(GuiGraphics.Drawn::text).toList();
    }

    /**
     * Clicks inside the drawn label, in window pixels at GUI scale 2.
     */
    private void click(String label) {
        GuiGraphics.Drawn drawn = frame("text").stream().filter(text -> text.text().equals(label)).findFirst().orElseThrow();
        // The click lands two GUI units into the label and is doubled into window pixels;
        // mousePress divides by the scale again. For example, x1 = 190 becomes 384 pixels and
        // lands back at 192.
        client.mousePress(GLFW.GLFW_MOUSE_BUTTON_LEFT, (drawn.x1() + 2) * 2, (drawn.y1() + 2) * 2);
    }

    private void assertNormalCameraBack() {
        // The normal camera is the local player itself, with the camera type that sleep() set.
        assertSame(client.player, client.getCameraEntity());
        assertEquals(CameraType.THIRD_PERSON_FRONT, client.options.getCameraType());
    }

    @Test
    void sleepingFollowsTheFirstAwakePlayerAndTellsTheServer() {
        sleep();
        // Steve joined right after Alex, so he is the first awake player in the ring.
        assertEquals("Steve", followed());
        assertEquals(CameraType.THIRD_PERSON_BACK, client.options.getCameraType());
        assertEquals("Sleep spectator", client.screen.getTitle().getString());
        // The client's choice reaches the server, which tells Steve that Alex watches him.
        assertEquals(List.of(new SleepCameraWatchersPayload(List.of("Alex"))), steve.received);
    }

    @Test
    void arrowKeysCycleOnceAPressWithWrapAroundAndStartTheRing() {
        sleep();
        List<String> followed = new ArrayList<>();
        // Starting on Steve, Right goes to Bob, then wraps to Alex (the normal camera), then to
        // Steve. Left then goes back to Alex.
        for (int key : new int[] {GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_LEFT}) {
            client.keyPress(key);
            followed.add(followed());
        }
        client.setScreen(null);
        // After setScreen(null), Left still cycles, wrapping from Alex back to Bob.
        client.keyPress(GLFW.GLFW_KEY_LEFT);
        followed.add(followed());
        assertEquals(List.of("Bob", "Alex", "Steve", "Alex", "Bob"), followed);

        // 213 is the 427-unit GUI width halved and rounded down. Left of it, the frame holds a
        // single outline at 191, 22 units left of centre, since the last press was Left.
        assertEquals(List.of(213 - 22), frame("outline").stream().map(GuiGraphics.Drawn::x1).filter(x -> x < 213).toList());
        // Within these ten ticks that outline must disappear.
        for (int tick = 0; tick < 10; tick++) {
            client.tick();
        }
        assertEquals(List.of(), frame("outline").stream().filter(outline -> outline.x1() < 213).toList());
    }

    @Test
    void buttonClicksCycleAndOtherClicksPass() {
        sleep();
        click(">");
        assertEquals("Bob", followed());
        click("<");
        assertEquals("Steve", followed());
        // A press at the window corner, off both buttons, leaves the camera where it was.
        client.mousePress(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0, 0);
        assertEquals("Steve", followed());
        // The cursor is still at 0,0 from the last press, so this raw event checks that an
        // off-button press is not cancelled.
        assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS)).isCanceled());

        steve.startSleeping();
        bob.startSleeping();
        client.tick();
        // With everyone else asleep, the frame must hold exactly two fills in this colour.
        assertEquals(2, frame("fill").stream().filter(fill -> fill.color() == 0x66303030).count());
        click("<");
        // Clicking < with nobody to follow leaves the camera on Alex.
        assertSame(client.player, client.getCameraEntity());
        // The cursor still rests on the < label, yet the raw press is no longer cancelled once
        // nobody can be followed.
        assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS)).isCanceled());
    }

    @Test
    void sneakingLeavesBedAndRestoresTheCameraAtOnce() {
        sleep();
        // Shift goes to the open spectator screen first. The expected result is one STOP_SLEEPING
        // command on Alex's connection and Alex awake on the server.
        client.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        ServerboundPlayerCommandPacket command = (ServerboundPlayerCommandPacket) client.player.connection.sent.getFirst();
        assertEquals(ServerboundPlayerCommandPacket.Action.STOP_SLEEPING, command.getAction());
        assertFalse(alex.isSleeping());
        // Checked with no tick in between, so the camera must be restored as soon as Alex sneaks.
        assertNormalCameraBack();
    }

    @Test
    void wakingOrLeavingTheOverworldRestoresTheCameraAndWithdrawsTheTarget() {
        // Covers both ways out of spectating: waking up, or being moved to the Nether.
        List<Runnable> leaving = List.of(alex::stopSleeping, () -> alex.teleportTo(server.getLevel(Level.NETHER)));
        for (Runnable leave : leaving) {
            // Each round starts in the Overworld, whatever the previous round did to Alex.
            alex.teleportTo(server.getLevel(Level.OVERWORLD));
            sleep();
            // Drops the list sent when Alex went to sleep, so only the withdrawal is checked.
            steve.received.clear();
            leave.run();
            client.tick();
            assertNormalCameraBack();
            assertNull(client.screen);
            // Withdrawing the target leaves Steve with an empty watcher list.
            assertEquals(List.of(new SleepCameraWatchersPayload(List.of())), steve.received);
        }
    }

    @Test
    void followedPlayerWhoSleepsOrLeavesIsDropped() {
        sleep();
        steve.startSleeping();
        // Steve now sleeps, so the camera moves on to Bob, the next awake player.
        client.tick();
        assertEquals("Bob", followed());
        server.getPlayerList().remove(bob);
        client.tick();
        // With Bob gone and Steve asleep nobody is left to follow, so the normal camera returns.
        assertNormalCameraBack();
    }

    @Test
    void spectatorScreenReplacesOthersStaysOnEscapeAndDoesNotPause() {
        sleep();
        // While spectating, any other screen that opens is swapped for the spectator screen
        // through ScreenEvent.Opening.
        client.setScreen(new Screen(Component.literal("Inventory")) {
        });
        assertEquals("Sleep spectator", client.screen.getTitle().getString());
        // Escape must not close the spectator screen, and the screen must not pause the game Alex
        // hosts.
        client.keyPress(GLFW.GLFW_KEY_ESCAPE);
        assertEquals("Sleep spectator", client.screen.getTitle().getString());
        assertFalse(client.screen.isPauseScreen());
    }

    @Test
    void overlayNamesTheFollowedPlayerOrNormalCameraOrAllAsleep() {
        sleep();
        // The overlay draws both buttons, the followed player's name and his place in the ring:
        // Steve is second of three.
        assertEquals(List.of("<", ">", "Steve", "2/3"), texts());
        client.keyPress(GLFW.GLFW_KEY_LEFT);
        // Left from Steve reaches Alex, first in the ring, shown as the normal camera.
        assertEquals(List.of("<", ">", "Camara normal", "1/3"), texts());
        steve.startSleeping();
        bob.startSleeping();
        client.tick();
        assertEquals(List.of("<", ">", "Todos duermen"), texts());
    }

    @Test
    void watchedPlayerSeesWhoWatchesOnTheHudAndOverTheSpectatorScreen() {
        steve.startSleeping();
        bob.startSleeping();
        PacketDistributor.sendToServerAs(steve, new SleepCameraTargetPayload(true, alex.getUUID()));
        // Alex is awake with no screen open, so the banner comes from the HUD: it is the first
        // text drawn, 10 units from the top.
        GuiGraphics.Drawn banner = frame("text").getFirst();
        assertEquals("Steve te mira", banner.text());
        assertEquals(10, banner.y1());

        PacketDistributor.sendToServerAs(bob, new SleepCameraTargetPayload(true, alex.getUUID()));
        sleep();
        assertTrue(texts().contains("2 jugadores te miran"));
        // "te miran" contains "te mira", so a count of one means the two-watcher banner is drawn
        // once, not both on the HUD and over the spectator screen.
        assertEquals(1, texts().stream().filter(text -> text.contains("te mira")).count());

        PacketDistributor.sendToServerAs(steve, new SleepCameraTargetPayload(false, null));
        PacketDistributor.sendToServerAs(bob, new SleepCameraTargetPayload(false, null));
        // With both watches withdrawn no banner remains, only the spectator controls.
        assertEquals(List.of("<", ">", "Todos duermen"), texts());
    }
}
