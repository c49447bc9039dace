package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for the loader's payload context: the sender on the server, the local player on the
 * client.
 */
public interface IPayloadContext {

    /**
     * Runs the work on the receiving side's main thread; the stand-in has one thread, so at once.
     */
    void enqueueWork(Runnable work);

    Player player();
}
