package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the client's connection: keeps what it sent, and the integrated server acts on a
 * player command at once.
 */
public class ClientPacketListener {
    public final List<Packet> sent = new ArrayList<>();

    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    public void send(Packet packet) {
        sent.add(packet);
        if (packet instanceof ServerboundPlayerCommandPacket command
                && command.getAction() == ServerboundPlayerCommandPacket.Action.STOP_SLEEPING) {
            server.getPlayerList().getPlayer(command.getEntity().getUUID()).stopSleeping();
        }
    }
}
