package net.minecraft.server;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game's server, run as the integrated server of the player who hosts the game:
 * an overworld, a nether and the players online.
 */
public class MinecraftServer {
    /**
     * The game also has the End; here getLevel gives null for it.
     */
    private final Map<ResourceKey<Level>, Level> levels = Map.of(
            Level.OVERWORLD, new Level(Level.OVERWORLD),
            Level.NETHER, new Level(Level.NETHER));
    private final PlayerList playerList = new PlayerList(this);

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /**
     * Sends what changed to the client that hosts this server, as the game syncs its players.
     */
    public void syncClient() {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.getSingleplayerServer() == this) {
            client.syncFromServer();
        }
    }
}
