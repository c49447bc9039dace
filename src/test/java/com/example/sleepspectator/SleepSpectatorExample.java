/*
 * Loads the mod the way the loader would, then plays one scripted session and prints a snapshot
 * after each step. main builds a server with three joined players and a client for Alex, then
 * alternates one action with a call to show. Each snapshot gives whom Alex's camera follows, the
 * camera type, the open screen, the texts in Alex's frame, and the watcher lists the server sent
 * Steve and Bob. The test classes call loadMod before their own games.
 */
package com.example.sleepspectator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.example.sleepspectator.client.SleepSpectatorClient;
import com.example.sleepspectator.network.SleepCameraTargetPayload;
import com.example.sleepspectator.network.SleepCameraWatchersPayload;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.lwjgl.glfw.GLFW;

/**
 * The start: plays the loader's part to load the mod into the stand-in game of stubs/, then one
 * short session of a player who hosts the game and goes to bed while two friends are awake.
 */
public final class SleepSpectatorExample {
    /**
     * Null until the first successful loadMod. It is then kept for the rest of the JVM, so every
     * later call from main or any test class returns the same bus and registers nothing twice.
     */
    private static IEventBus modBus;

    private SleepSpectatorExample() {
    }

    /**
     * As the loader does, once a game: finds the mod by its mods.toml, constructs it with its mod
     * bus, registers its client subscriber on the game bus, and has it register its payloads.
     */
    public static synchronized IEventBus loadMod() throws IOException {
        // modBus is set only after the mods.toml check passes. A failed check therefore throws
        // with modBus still null, and the next call tries again.
        if (modBus == null) {
            String modId = SleepSpectatorMod.class.getAnnotation(Mod.class).value();
            try (InputStream toml = SleepSpectatorMod.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
                // This is a plain substring test. The file must contain exactly modId = "<id>",
                // using the id from the @Mod annotation, with the spaces and quotes included.
                if (!new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId = \"" + modId + "\"")) {
                    throw new IllegalStateException("mods.toml does not name " + modId);
                }
            }
            modBus = IEventBus.create();
            new SleepSpectatorMod(modBus);
            NeoForge.EVENT_BUS.register(SleepSpectatorClient.class);
            // Posted last, after the constructor has been handed the bus, so that listeners the
            // mod added there receive it. PayloadRegistrar.REGISTERED then holds the resulting
            // registrations.
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        return modBus;
    }

    public static void main(String[] args) throws IOException {
        loadMod();
        PayloadRegistrar.REGISTERED.forEach((type, registration) ->
                System.out.println("Payload " + type.id() + " registered under version " + registration.version()));
        System.out.println("Game bus listeners: " + NeoForge.EVENT_BUS.listenedTypes().stream().map(Class::getName).toList());

        MinecraftServer server = new MinecraftServer();
        ServerPlayer alex = server.getPlayerList().join("Alex");
        ServerPlayer steve = server.getPlayerList().join("Steve");
        ServerPlayer bob = server.getPlayerList().join("Bob");
        // At GUI scale 2 the 854 by 480 window is 427 by 240 GUI units. Alex, the client's player,
        // is the host.
        Minecraft client = new Minecraft(server, alex, new Window(854, 480, 2));

        System.out.println("\nAlex hosts the game and goes to bed; Steve and Bob are awake.");
        alex.startSleeping();
        // Sleep is set on the server; the client reacts on its next tick, which posts
        // ClientTickEvent.Post.
        client.tick();
        show(client, steve, bob);

        System.out.println("\nAlex presses Right.");
        client.keyPress(GLFW.GLFW_KEY_RIGHT);
        show(client, steve, bob);

        GuiGraphics.Drawn previous = client.render().drawn.stream().filter(drawn -> drawn.text().equals("<")).findFirst().orElseThrow();
        System.out.println("\nAlex clicks the < button.");
        // The click lands 3 GUI units into the label and is doubled into window pixels, because
        // mousePress divides by the scale again. For example, a label at x1 = 200 is clicked at
        // 406, which maps back to 203.
        client.mousePress(GLFW.GLFW_MOUSE_BUTTON_LEFT, (previous.x1() + 3) * 2, (previous.y1() + 3) * 2);
        show(client, steve, bob);

        System.out.println("\nAlex presses sneak.");
        client.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        System.out.println("Alex's client sent " + client.player.connection.sent.size() + " command(s); Alex asleep on the server: " + alex.isSleeping());
        show(client, steve, bob);

        System.out.println("\nBob goes to bed and his client asks to watch Alex.");
        bob.startSleeping();
        // Posted as if it came from Bob's client, with Alex as the target.
        PacketDistributor.sendToServerAs(bob, new SleepCameraTargetPayload(true, alex.getUUID()));
        show(client, steve, bob);

        System.out.println("\nBob logs out.");
        server.getPlayerList().remove(bob);
        show(client, steve, bob);
    }

    private static void show(Minecraft client, ServerPlayer... remotePlayers) {
        System.out.println("  Camera on " + ((Player) client.getCameraEntity()).getGameProfile().getName() + ", "
                + client.options.getCameraType() + ", screen " + (client.screen == null ? "closed" : client.screen.getTitle().getString()));
        System.out.println("  Alex's frame draws " + client.render().drawn.stream()
                .filter(drawn -> drawn.kind().equals("text")).map(GuiGraphics.Drawn::text).toList());
        for (ServerPlayer player : remotePlayers) {
            // Every payload a player received is cast to SleepCameraWatchersPayload. Clearing the
            // list afterwards keeps each show call to the new ones.
            for (Object payload : player.received) {
                List<String> names = ((SleepCameraWatchersPayload) payload).watcherNames();
                System.out.println("  The server sent " + player.getGameProfile().getName() + " the watchers " + names);
            }
            player.received.clear();
        }
    }
}
