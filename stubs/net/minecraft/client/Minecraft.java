package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game client of a player who hosts the game on an integrated server. It plays
 * the game's part in ticks, input and frames by posting the loader's events on the game bus.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public Screen screen;
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Font font = new Font();

    private final MinecraftServer server;
    private final Window window;
    private Entity cameraEntity;

    /**
     * Joins the server as the given player, and becomes the instance.
     */
    public Minecraft(MinecraftServer server, ServerPlayer self, Window window) {
        this.server = server;
        this.window = window;
        level = new ClientLevel(self.level().dimension());
        player = new LocalPlayer(level, self.getGameProfile(), new ClientPacketListener(server));
        cameraEntity = player;
        instance = this;
        syncFromServer();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity cameraEntity) {
        this.cameraEntity = cameraEntity;
    }

    /**
     * Listeners of ScreenEvent.Opening may swap the screen; the one the event holds afterwards
     * opens.
     */
    public void setScreen(Screen screen) {
        this.screen = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(this.screen, screen)).getNewScreen();
    }

    public void tick() {
        // Posts only ClientTickEvent.Post; the game also posts ClientTickEvent.Pre and ticks the
        // world between them.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * The open screen sees a key first; only a key that neither its event nor the screen took
     * reaches the world.
     */
    public void keyPress(int key) {
        boolean taken = screen != null
                && (NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key)).isCanceled() || screen.keyPressed(key, 0, 0));
        if (!taken) {
            NeoForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
        }
    }

    /**
     * A press at a point in window pixels: the raw event first, then the open screen, in GUI units.
     */
    public void mousePress(int button, double x, double y) {
        mouseHandler.xpos = x;
        mouseHandler.ypos = y;
        // No release ever follows; the game posts one when the button goes up.
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_PRESS)).isCanceled() || screen == null) {
            return;
        }
        double guiX = x * window.getGuiScaledWidth() / window.getWidth();
        double guiY = y * window.getGuiScaledHeight() / window.getHeight();
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, guiX, guiY, button)).isCanceled()) {
            screen.mouseClicked(guiX, guiY, button);
        }
    }

    /**
     * One frame: the HUD, then the open screen over it.
     */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) {
            int guiX = (int) (mouseHandler.xpos * window.getGuiScaledWidth() / window.getWidth());
            int guiY = (int) (mouseHandler.ypos * window.getGuiScaledHeight() / window.getHeight());
            screen.render(graphics, guiX, guiY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        }
        return graphics;
    }

    /**
     * The client's level mirrors the server's players in the local player's dimension, as the game
     * syncs them; the copies are kept, so the camera can stay on one.
     */
    public void syncFromServer() {
        ServerPlayer self = server.getPlayerList().getPlayer(player.getUUID());
        if (self.level().dimension() != level.dimension()) {
            level = new ClientLevel(self.level().dimension());
            player.setLevel(level);
        }
        List<AbstractClientPlayer> copies = new ArrayList<>();
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other.level().dimension() != level.dimension()) {
                continue;
            }
            AbstractClientPlayer copy = other == self ? player : level.players().stream()
                    .filter(known -> known.getUUID().equals(other.getUUID()))
                    .findFirst()
                    .orElseGet(() -> new RemotePlayer(level, other.getGameProfile()));
            if (other.isSleeping()) {
                copy.startSleeping();
            } else {
                copy.stopSleeping();
            }
            copies.add(copy);
        }
        level.players().clear();
        level.players().addAll(copies);
    }
}
