package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * Stand-in for the game's player command packet, with the one command the mod sends.
 */
public class ServerboundPlayerCommandPacket implements Packet {
    private final Entity entity;
    private final Action action;

    public ServerboundPlayerCommandPacket(Entity entity, Action action) {
        this.entity = entity;
        this.action = action;
    }

    public Entity getEntity() {
        return entity;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        STOP_SLEEPING
    }
}
