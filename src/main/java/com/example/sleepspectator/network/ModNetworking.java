/*
 * Tracks on the server which awake player each sleeping player is watching, and tells each watched
 * player who is watching them. A client calls sendSleepCameraTarget. The server handler checks the
 * request against sleep and dimension rules and records it in the shared watcher-to-target map. It
 * then pushes a fresh list of watcher names to the old target and the new one. Logout removes the
 * player's entries from the map and sends updates for the affected targets. registerPayloads must
 * run when payloads are registered, or neither message can be sent or received.
 */
package com.example.sleepspectator.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {
    /**
     * Keyed by watcher UUID, valued by target UUID, so each watcher has at most one target while a
     * target can have many watchers. It is read and written only inside enqueueWork tasks and the
     * logout handler.
     */
    private static final Map<UUID, UUID> WATCH_TARGETS = new HashMap<>();

    private ModNetworking() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides register this channel with the same version string for the payloads to be
        // accepted.
        PayloadRegistrar registrar = event.registrar("sleepspectator")
                .versioned("1.0.1");
        registrar.playToServer(
                SleepCameraTargetPayload.TYPE,
                SleepCameraTargetPayload.STREAM_CODEC,
                ModNetworking::handleTargetPayload
        );
        registrar.playToClient(
                SleepCameraWatchersPayload.TYPE,
                SleepCameraWatchersPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(payload::handleClient)
        );
    }

    public static void sendSleepCameraTarget(UUID targetId) {
        // A null target goes out as watching=false with no UUID, which validTarget turns into
        // clearing the watch.
        PacketDistributor.sendToServer(new SleepCameraTargetPayload(targetId != null, targetId));
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID playerId = player.getUUID();
        Set<UUID> changedTargets = new HashSet<>();
        // Once this entry is gone, its former target has one fewer watcher, so that target is
        // queued for a refreshed list.
        UUID oldTarget = WATCH_TARGETS.remove(playerId);
        if (oldTarget != null) {
            changedTargets.add(oldTarget);
        }
        // Entries of anyone watching the logging-out player are dropped as well, and that player's
        // id is queued for an update.
        WATCH_TARGETS.entrySet().removeIf(entry -> {
            boolean targetingPlayer = entry.getValue().equals(playerId);
            if (targetingPlayer) {
                changedTargets.add(playerId);
            }
            return targetingPlayer;
        });

        // sendWatchersTo does nothing for an id that is no longer in the player list.
        for (UUID changedTarget : changedTargets) {
            sendWatchersTo(player.getServer(), changedTarget);
        }
    }

    private static void handleTargetPayload(SleepCameraTargetPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer watcher)) {
                return;
            }

            UUID watcherId = watcher.getUUID();
            // This is read before the map changes so a switch can still notify the target that
            // just lost this watcher.
            UUID previousTarget = WATCH_TARGETS.get(watcherId);
            UUID nextTarget = validTarget(payload, watcher);
            if (nextTarget == null) {
                WATCH_TARGETS.remove(watcherId);
            } else {
                WATCH_TARGETS.put(watcherId, nextTarget);
            }

            // For example, a watcher on A who switches to B sends A a list without them and B a
            // list with them; re-selecting A only triggers the second send.
            if (previousTarget != null && !previousTarget.equals(nextTarget)) {
                sendWatchersTo(watcher.getServer(), previousTarget);
            }
            if (nextTarget != null) {
                sendWatchersTo(watcher.getServer(), nextTarget);
            }
        });
    }

    private static UUID validTarget(SleepCameraTargetPayload payload, ServerPlayer watcher) {
        // The watcher must be asking to watch, name a target, be asleep and be in the Overworld;
        // otherwise null clears any existing watch.
        if (!payload.watching() || payload.targetId() == null || !watcher.isSleeping() || watcher.level().dimension() != Level.OVERWORLD) {
            return null;
        }
        ServerPlayer target = watcher.getServer().getPlayerList().getPlayer(payload.targetId());
        // The target must be online, someone other than the watcher, in the Overworld and awake.
        if (target == null || target.getUUID().equals(watcher.getUUID()) || target.level().dimension() != Level.OVERWORLD || target.isSleeping()) {
            return null;
        }
        return target.getUUID();
    }

    private static void sendWatchersTo(MinecraftServer server, UUID targetId) {
        // A target that has gone offline gets no update.
        ServerPlayer target = server.getPlayerList().getPlayer(targetId);
        if (target == null) {
            return;
        }

        List<String> watcherNames = new ArrayList<>();
        // Stale map entries are skipped here but left in the map. HashMap order means the names
        // arrive in no fixed order.
        WATCH_TARGETS.forEach((watcherId, watchedId) -> {
            if (!watchedId.equals(targetId)) {
                return;
            }
            ServerPlayer watcher = server.getPlayerList().getPlayer(watcherId);
            if (watcher != null && watcher.isSleeping() && watcher.level().dimension() == Level.OVERWORLD) {
                watcherNames.add(watcher.getGameProfile().getName());
            }
        });
        // An empty list is still sent, so the target learns that nobody is watching.
        PacketDistributor.sendToPlayer(target, new SleepCameraWatchersPayload(watcherNames));
    }
}
