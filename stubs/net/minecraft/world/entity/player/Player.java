package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game's player: a profile and whether it lies in bed.
 */
public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private boolean sleeping;

    protected Player(Level level, GameProfile gameProfile) {
        super(gameProfile.getId(), level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    /**
     * Only sets a flag; the game's version takes a bed position.
     */
    public void startSleeping() {
        sleeping = true;
    }

    public void stopSleeping() {
        sleeping = false;
    }
}
