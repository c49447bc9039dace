package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for the loader's payload sending. Every payload goes through its registered codec, so
 * the receiver handles a decoded copy. The server is the integrated one of Minecraft.getInstance().
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        sendToServerAs(client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID()), payload);
    }

    /**
     * Stand-in only: what a player's client, local or remote, sends to the server.
     */
    public static void sendToServerAs(ServerPlayer sender, CustomPacketPayload payload) {
        handle(payload, sender);
    }

    /**
     * The local player's client handles the payload; for a remote player it is kept as received.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player.getUUID().equals(player.getUUID())) {
            handle(payload, client.player);
        } else {
            player.received.add(transmit(payload));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(CustomPacketPayload payload, Player receiver) {
        record Context(Player player) implements IPayloadContext {
            @Override
            public void enqueueWork(Runnable work) {
                work.run();
            }
        }
        IPayloadHandler handler = PayloadRegistrar.REGISTERED.get(payload.type()).handler();
        handler.handle(transmit(payload), new Context(receiver));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CustomPacketPayload transmit(CustomPacketPayload payload) {
        StreamCodec codec = PayloadRegistrar.REGISTERED.get(payload.type()).codec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        return (CustomPacketPayload) codec.decode(buffer);
    }
}
