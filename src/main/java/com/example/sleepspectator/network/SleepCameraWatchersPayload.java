/*
 * Server-to-client message that lists the names of players watching the receiving player; on
 * arrival it hands them to the client camera controller. Both encoding and decoding cap the list
 * at 16 names of at most 32 characters.
 */
package com.example.sleepspectator.network;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SleepCameraWatchersPayload(List<String> watcherNames) implements CustomPacketPayload {
    public static final Type<SleepCameraWatchersPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sleepspectator", "sleep_camera_watchers")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, SleepCameraWatchersPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SleepCameraWatchersPayload::write,
            SleepCameraWatchersPayload::new
    );

    public SleepCameraWatchersPayload {
        // List.copyOf makes the list immutable and rejects a null list or null names with an
        // exception.
        watcherNames = List.copyOf(watcherNames);
    }

    private SleepCameraWatchersPayload(RegistryFriendlyByteBuf buffer) {
        this(readNames(buffer));
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        // The reader accepts at most 16 names, so never write more than that
        int count = Math.min(watcherNames.size(), 16);
        buffer.writeVarInt(count);
        for (int i = 0; i < count; i++) {
            // A name longer than 32 characters makes writeUtf fail instead of truncating it.
            buffer.writeUtf(watcherNames.get(i), 32);
        }
    }

    public void handleClient() {
        // Looked up reflectively so the client-only class is never loaded on a dedicated server
        try {
            Class<?> controllerClass = Class.forName("com.example.sleepspectator.client.SleepCameraController");
            Method method = controllerClass.getMethod("setWatchingPlayerNames", List.class);
            // A null receiver works because the target method is static. If the class or method is
            // missing, the names are silently dropped.
            method.invoke(null, watcherNames);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    @Override
    public Type<SleepCameraWatchersPayload> type() {
        return TYPE;
    }

    private static List<String> readNames(RegistryFriendlyByteBuf buffer) {
        // The declared count is clamped, so a sender claiming 40 names yields only the first 16
        // strings.
        int count = Math.min(buffer.readVarInt(), 16);
        List<String> names = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            names.add(buffer.readUtf(32));
        }
        return names;
    }
}
