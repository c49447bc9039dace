/*
 * Wires the mod up at load time: the constructor attaches ModNetworking.registerPayloads to the
 * mod event bus and ModNetworking.onPlayerLoggedOut to the NeoForge game event bus.
 */
package com.example.sleepspectator;

import com.example.sleepspectator.network.ModNetworking;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(SleepSpectatorMod.MOD_ID)
public class SleepSpectatorMod {

    public static final String MOD_ID = "sleepspectator";

    public SleepSpectatorMod(IEventBus modEventBus) {
        modEventBus.addListener(ModNetworking::registerPayloads);
        NeoForge.EVENT_BUS.addListener(ModNetworking::onPlayerLoggedOut);
    }
}
