package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game's server-side player. Going to bed, waking and changing dimension are the
 * server's acts, and each reaches the integrated client.
 */
public class ServerPlayer extends Player {
    /**
     * Payloads sent to this player while its client is a remote one.
     */
    public final List<CustomPacketPayload> received = new ArrayList<>();

    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, Level level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void startSleeping() {
        super.startSleeping();
        server.syncClient();
    }

    @Override
    public void stopSleeping() {
        super.stopSleeping();
        server.syncClient();
    }

    /**
     * Only the level changes here; the game also moves the player.
     */
    public void teleportTo(Level level) {
        setLevel(level);
        server.syncClient();
    }
}
