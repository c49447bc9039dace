package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Stand-in for the game's list of online players, in join order.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players.values());
    }

    /**
     * A new player joins awake in the overworld.
     */
    public ServerPlayer join(String name) {
        // No login event is posted here, unlike the game, which posts PlayerLoggedInEvent.
        ServerPlayer player = new ServerPlayer(server, server.getLevel(Level.OVERWORLD), new GameProfile(UUID.randomUUID(), name));
        players.put(player.getUUID(), player);
        server.syncClient();
        return player;
    }

    /**
     * As the game does, the logout event comes while the player is still on the list.
     */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player.getUUID());
        server.syncClient();
    }
}
