/*
 * Client-to-server message that says whether the player wants to watch and, optionally, which
 * player by UUID. On the wire it is the watching flag, a presence flag, and then the UUID only
 * when present, so a null target decodes back to null.
 */
package com.example.sleepspectator.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SleepCameraTargetPayload(boolean watching, UUID targetId) implements CustomPacketPayload {
    public static final Type<SleepCameraTargetPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sleepspectator", "sleep_camera_target")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, SleepCameraTargetPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SleepCameraTargetPayload::write,
            SleepCameraTargetPayload::new
    );

    private SleepCameraTargetPayload(RegistryFriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the first readBoolean is watching and the
        // second is the presence flag that guards the UUID read.
        this(buffer.readBoolean(), buffer.readBoolean() ? buffer.readUUID() : null);
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(watching);
        buffer.writeBoolean(targetId != null);
        if (targetId != null) {
            buffer.writeUUID(targetId);
        }
    }

    @Override
    public Type<SleepCameraTargetPayload> type() {
        return TYPE;
    }
}
