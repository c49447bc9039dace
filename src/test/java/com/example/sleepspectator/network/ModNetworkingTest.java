/*
 * Exercises the server side of watching. Requests are posted as a chosen player through
 * PacketDistributor.sendToServerAs, and what the server sends back is read from each
 * ServerPlayer's received list. A sleeping watcher is expected to be named to an awake target. A
 * request is rejected if the watcher is awake or in the Nether, if the target is the watcher,
 * asleep, unknown or in the Nether, or if watching is false. A rejection, a switch or a logout
 * sends the old target a list without the watcher. No client is built, so only the server's part
 * runs.
 */
package com.example.sleepspectator.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import com.example.sleepspectator.SleepSpectatorExample;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModNetworkingTest {
    /**
     * A fresh server and players for each test, so received lists and watches never carry over
     * between tests.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer alex = server.getPlayerList().join("Alex");
    private final ServerPlayer steve = server.getPlayerList().join("Steve");
    private final ServerPlayer bob = server.getPlayerList().join("Bob");

    @BeforeAll
    static void loadMod() throws IOException {
        SleepSpectatorExample.loadMod();
    }

    private static void watch(ServerPlayer watcher, ServerPlayer target) {
        PacketDistributor.sendToServerAs(watcher, new SleepCameraTargetPayload(true, target.getUUID()));
    }

    /**
     * The watcher lists sent to a player since the last call.
     */
    private static List<List<String>> received(ServerPlayer player) {
        // Each call returns only the lists sent since the previous one, in arrival order.
        List<List<String>> lists = player.received.stream().map(payload -> ((SleepCameraWatchersPayload) payload).watcherNames()).toList();
        player.received.clear();
        return lists;
    }

    @Test
    void sleepingWatcherIsNamedToItsTarget() {
        alex.startSleeping();
        watch(alex, steve);
        assertEquals(List.of(List.of("Alex")), received(steve));
    }

    @Test
    void switchingTargetsTellsBothOldAndNew() {
        alex.startSleeping();
        watch(alex, steve);
        received(steve);
        watch(alex, bob);
        // When Alex switches away, Steve gets an empty list and Bob gets Alex's name.
        assertEquals(List.of(List.of()), received(steve));
        assertEquals(List.of(List.of("Alex")), received(bob));
    }

    @Test
    void rejectedRequestClearsTheWatch() {
        Level overworld = server.getLevel(Level.OVERWORLD);
        Level nether = server.getLevel(Level.NETHER);
        List<Runnable> rejected = List.of(
                () -> {
                    alex.stopSleeping();
                    watch(alex, bob);
                },
                () -> {
                    alex.teleportTo(nether);
                    watch(alex, bob);
                },
                () -> watch(alex, alex),
                () -> {
                    bob.startSleeping();
                    watch(alex, bob);
                },
                () -> PacketDistributor.sendToServerAs(alex, new SleepCameraTargetPayload(true, UUID.randomUUID())),
                () -> {
                    bob.teleportTo(nether);
                    watch(alex, bob);
                },
                () -> PacketDistributor.sendToServerAs(alex, new SleepCameraTargetPayload(false, bob.getUUID())));
        // Each round first resets the state: Alex asleep in the Overworld watching Steve, and Bob
        // awake there. This undoes whatever the previous request changed, and the resulting list
        // is drained.
        for (Runnable request : rejected) {
            alex.teleportTo(overworld);
            alex.startSleeping();
            bob.teleportTo(overworld);
            bob.stopSleeping();
            watch(alex, steve);
            received(steve);

            request.run();

            // Every rejected request withdraws the old watch, so Steve is sent an empty list.
            assertEquals(List.of(List.of()), received(steve));
            // Bob, the rejected target, is sent nothing at all, not even an empty list.
            assertEquals(List.of(), received(bob));
        }
    }

    @Test
    void loggingOutDropsTheLeaversWatchAndTheWatchesOnThem() {
        alex.startSleeping();
        bob.startSleeping();
        watch(alex, steve);
        watch(bob, steve);
        received(steve);

        server.getPlayerList().remove(alex);
        // Alex's watch leaves with him, so Steve is told only Bob remains.
        assertEquals(List.of(List.of("Bob")), received(steve));
        server.getPlayerList().remove(steve);
        // Steve's departure drops the watch on him, and his ServerPlayer still records the empty
        // list sent then.
        assertEquals(List.of(List.of()), received(steve));
    }

    @Test
    void codecsCarryNoTargetAndAtMostSixteenNames() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        SleepCameraTargetPayload.STREAM_CODEC.encode(buffer, new SleepCameraTargetPayload(false, null));
        // Encoded and decoded through the same buffer: watching false with a null target must
        // survive the round trip.
        assertEquals(new SleepCameraTargetPayload(false, null), SleepCameraTargetPayload.STREAM_CODEC.decode(buffer));

        List<String> names = IntStream.range(0, 20).mapToObj(i -> "Player" + i).toList();
        PacketDistributor.sendToPlayer(steve, new SleepCameraWatchersPayload(names));
        // Of twenty names sent, only Player0 to Player15 are expected to reach Steve.
        assertEquals(List.of(names.subList(0, 16)), received(steve));
    }
}
