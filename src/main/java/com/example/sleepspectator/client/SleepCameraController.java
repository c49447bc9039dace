/*
 * While the local player sleeps in the Overworld, this client-side controller moves the camera
 * onto an awake player, keeps a cycling overlay on screen and reports the watched player through
 * ModNetworking.sendSleepCameraTarget. onClientTick drives the lifecycle: start saves the current
 * camera on the first sleeping tick, each later tick re-follows the selection, and stop restores
 * the saved camera when sleep ends, the dimension changes or sneak is pressed. Raw input events
 * and screen events both lead to cycle and handleClick. renderOverlay records the button
 * rectangles that handleClick later tests, so clicks are checked against the last drawn frame. All
 * state is static and shared by these paths.
 */
package com.example.sleepspectator.client;

import com.example.sleepspectator.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import org.lwjgl.glfw.GLFW;

public final class SleepCameraController {

    /**
     * One shared icon stack, drawn by both the overlay label and the transition effect.
     */
    private static final ItemStack ENDER_EYE = new ItemStack(Items.ENDER_EYE);

    /**
     * True from start until stop; the input handlers ignore events while it is false.
     */
    private static boolean active;
    /**
     * Saved by start and put back by stop and restoreNormalCamera; when null, those methods fall
     * back to FIRST_PERSON.
     */
    private static CameraType previousCameraType;
    /**
     * Saved alongside the camera type; when null, the local player becomes the camera entity on
     * restore.
     */
    private static Entity previousCameraEntity;
    /**
     * A UUID is kept instead of an index because the awake list is rebuilt on every call; if that
     * player is no longer awake, selectedIndex falls back to the first one.
     */
    private static UUID selectedPlayerId;
    /**
     * The last target passed to ModNetworking, so reportTarget only sends when the target changes.
     */
    private static UUID reportedTargetId;
    /**
     * True when slot 0 (the player's own saved camera) is chosen; selectedPlayerId is then null.
     */
    private static boolean selectedNormalCamera;
    /**
     * Set to 10 by cycle and counted down once per client tick; renderCameraTransition draws only
     * while it is positive.
     */
    private static int cameraTransitionTicks;
    /**
     * Replaced as a whole by setWatchingPlayerNames and never modified in place; an empty list
     * hides the banner.
     */
    private static List<String> watchingPlayerNames = List.of();

    /**
     * The button rectangles are written by renderOverlay and read by handleClick, in GUI-scaled
     * coordinates with inclusive edges.
     */
    private static int previousButtonX1;
    private static int previousButtonY1;
    private static int previousButtonX2;
    private static int previousButtonY2;
    private static int nextButtonX1;
    private static int nextButtonY1;
    private static int nextButtonX2;
    private static int nextButtonY2;

    private SleepCameraController() {
    }

    /**
     * The order matters: the guards tear down first, start runs before the sneak check so stop has
     * a saved camera to restore, and the fade counter drops only after the frame's follow step.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        // Leaving the Overworld or losing the player or level counts as waking up; stop does
        // nothing when already inactive.
        if (player == null || minecraft.level == null || minecraft.level.dimension() != Level.OVERWORLD) {
            stop(minecraft);
            return;
        }

        if (!player.isSleeping()) {
            stop(minecraft);
            return;
        }

        if (!active) {
            start(minecraft);
        }

        if (minecraft.options.keyShift.isDown()) {
            // The wake request goes to the server and the camera is restored locally right away,
            // without waiting for the server's reply.
            player.connection.send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.STOP_SLEEPING));
            stop(minecraft);
            return;
        }

        followSelectedAwakePlayer(minecraft);
        if (cameraTransitionTicks > 0) {
            cameraTransitionTicks--;
        }
    }

    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!active || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isSleeping()) {
            return;
        }

        // Mouse positions are in window pixels, but the button rectangles are in GUI-scaled units.
        // For example, with a window width of 1920, a scaled width of 480 and xpos 960, mouseX
        // becomes 240.
        double mouseX = minecraft.mouseHandler.xpos() * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getWidth();
        double mouseY = minecraft.mouseHandler.ypos() * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getHeight();

        // The click is canceled only when it lands on a button, so other clicks still reach the
        // game.
        if (handleClick(minecraft, mouseX, mouseY)) {
            event.setCanceled(true);
        }
    }

    /**
     * Used when a screen is open, which is the usual case here because the spectator screen stays
     * open; this event covers presses only, so no action check is needed.
     */
    public static void onScreenMouseButton(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!active || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isSleeping()) {
            return;
        }

        if (handleClick(minecraft, event.getMouseX(), event.getMouseY())) {
            event.setCanceled(true);
        }
    }

    public static void onScreenOpening(ScreenEvent.Opening event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.level.dimension() != Level.OVERWORLD || !minecraft.player.isSleeping()) {
            return;
        }

        // While the player is asleep, any other screen about to open, such as the in-bed chat
        // screen, is swapped for the spectator screen; closing (a null new screen) is let through.
        if (event.getNewScreen() != null && !(event.getNewScreen() instanceof SleepSpectatorScreen)) {
            event.setNewScreen(new SleepSpectatorScreen());
        }
    }

    public static void onKey(InputEvent.Key event) {
        if (!active || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isSleeping()) {
            return;
        }

        // The event is not canceled, so other key handling continues as usual.
        if (event.getKey() == GLFW.GLFW_KEY_LEFT) {
            cycle(minecraft, -1);
        } else if (event.getKey() == GLFW.GLFW_KEY_RIGHT) {
            cycle(minecraft, 1);
        }
    }

    public static void onScreenKey(ScreenEvent.KeyPressed.Pre event) {
        if (!active) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isSleeping()) {
            return;
        }

        if (event.getKeyCode() == GLFW.GLFW_KEY_LEFT) {
            cycle(minecraft, -1);
            // Canceling the Pre event keeps the spectator screen's own keyPressed from cycling a
            // second time for the same press.
            event.setCanceled(true);
        } else if (event.getKeyCode() == GLFW.GLFW_KEY_RIGHT) {
            cycle(minecraft, 1);
            event.setCanceled(true);
        }
    }

    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // While the spectator screen is open, its own render and onScreenRender draw everything,
        // so the HUD pass skips it to avoid drawing twice.
        if (minecraft.screen instanceof SleepSpectatorScreen) {
            return;
        }

        // The watcher banner is drawn before the active check, so it also shows while the player
        // is awake.
        renderWatchingPlayers(minecraft, event.getGuiGraphics());

        if (!active) {
            return;
        }

        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isSleeping()) {
            return;
        }

        renderOverlay(minecraft, event.getGuiGraphics());
    }

    /**
     * Adds the watcher banner on top of the spectator screen, which skips the HUD pass above.
     */
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof SleepSpectatorScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        renderWatchingPlayers(minecraft, event.getGuiGraphics());
    }

    public static void setWatchingPlayerNames(List<String> watcherNames) {
        // The list is copied into an immutable one, so later changes to the caller's list have no
        // effect here; List.copyOf rejects null elements.
        watchingPlayerNames = List.copyOf(watcherNames);
    }

    private static void start(Minecraft minecraft) {
        // The camera is saved before followSelectedAwakePlayer switches it, otherwise the
        // spectated player's view would be recorded as the one to restore.
        previousCameraType = minecraft.options.getCameraType();
        previousCameraEntity = minecraft.getCameraEntity();
        selectedNormalCamera = false;
        active = true;
        followSelectedAwakePlayer(minecraft);
    }

    private static void stop(Minecraft minecraft) {
        if (!active) {
            return;
        }

        // The server is told to clear the target before the local state is reset.
        reportTarget(null);

        if (minecraft.player != null) {
            minecraft.setCameraEntity(previousCameraEntity != null ? previousCameraEntity : minecraft.player);
            minecraft.options.setCameraType(previousCameraType != null ? previousCameraType : CameraType.FIRST_PERSON);
        }
        closeSpectatorScreen(minecraft);

        previousCameraType = null;
        previousCameraEntity = null;
        selectedPlayerId = null;
        reportedTargetId = null;
        selectedNormalCamera = false;
        cameraTransitionTicks = 0;
        active = false;
    }

    /**
     * Runs on every tick; it has three outcomes: nobody awake (own camera), slot 0 chosen (own
     * camera), or follow the selected awake player from behind.
     */
    private static void followSelectedAwakePlayer(Minecraft minecraft) {
        List<AbstractClientPlayer> awakePlayers = awakePlayers(minecraft);
        if (awakePlayers.isEmpty()) {
            selectedPlayerId = null;
            selectedNormalCamera = false;
            restoreNormalCamera(minecraft);
            openSpectatorScreen(minecraft);
            reportTarget(null);
            return;
        }

        // Keeps slot 0 stable across ticks; without this flag, selectedIndex would fall back to
        // the first awake player.
        if (selectedNormalCamera) {
            restoreNormalCamera(minecraft);
            openSpectatorScreen(minecraft);
            reportTarget(null);
            return;
        }

        // If the selected player fell asleep or left, the index is 0 and the first awake player is
        // chosen and stored.
        int selectedIndex = selectedIndex(awakePlayers);
        AbstractClientPlayer selected = awakePlayers.get(selectedIndex);
        selectedPlayerId = selected.getUUID();

        // The entity is only set when it differs, so an unchanged selection does not reset the
        // camera each tick.
        if (minecraft.getCameraEntity() != selected) {
            minecraft.setCameraEntity(selected);
        }

        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        openSpectatorScreen(minecraft);
        reportTarget(selectedPlayerId);
    }

    private static void cycle(Minecraft minecraft, int direction) {
        List<AbstractClientPlayer> awakePlayers = awakePlayers(minecraft);
        if (awakePlayers.isEmpty()) {
            selectedPlayerId = null;
            selectedNormalCamera = false;
            restoreNormalCamera(minecraft);
            openSpectatorScreen(minecraft);
            reportTarget(null);
            return;
        }

        // Slot 0 is the normal camera; slots 1..n are the awake players.
        int current = selectedNormalCamera ? 0 : selectedIndex(awakePlayers) + 1;
        // The ring holds n+1 slots and floorMod wraps it in both directions. For example, with 2
        // awake players on slot 0 and direction -1, floorMod(-1, 3) = 2, which selects
        // awakePlayers.get(1).
        int next = Math.floorMod(current + direction, awakePlayers.size() + 1);
        // Each switch restarts the 10-tick zoom-out effect.
        cameraTransitionTicks = 10;
        if (next == 0) {
            selectedNormalCamera = true;
            selectedPlayerId = null;
            restoreNormalCamera(minecraft);
            openSpectatorScreen(minecraft);
            reportTarget(null);
            return;
        }

        selectedNormalCamera = false;
        selectedPlayerId = awakePlayers.get(next - 1).getUUID();
        minecraft.setCameraEntity(awakePlayers.get(next - 1));
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        openSpectatorScreen(minecraft);
        reportTarget(selectedPlayerId);
    }

    private static boolean handleClick(Minecraft minecraft, double mouseX, double mouseY) {
        List<AbstractClientPlayer> awakePlayers = awakePlayers(minecraft);
        // With no one awake, the buttons are drawn grey and clicks are not consumed.
        if (awakePlayers.isEmpty()) {
            return false;
        }

        if (inside(mouseX, mouseY, previousButtonX1, previousButtonY1, previousButtonX2, previousButtonY2)) {
            cycle(minecraft, -1);
            return true;
        }
        if (inside(mouseX, mouseY, nextButtonX1, nextButtonY1, nextButtonX2, nextButtonY2)) {
            cycle(minecraft, 1);
            return true;
        }

        return false;
    }

    /**
     * Only puts back the saved camera and leaves the saved values in place, because later cycles
     * may still need them; stop is the one that clears them.
     */
    private static void restoreNormalCamera(Minecraft minecraft) {
        if (minecraft.player != null) {
            minecraft.setCameraEntity(previousCameraEntity != null ? previousCameraEntity : minecraft.player);
            minecraft.options.setCameraType(previousCameraType != null ? previousCameraType : CameraType.FIRST_PERSON);
        }
    }

    /**
     * The target is sent only on change. For example, null after null sends nothing and the same
     * UUID twice sends once, so the tick-by-tick calls do not flood the network.
     */
    private static void reportTarget(UUID targetId) {
        if (targetId == null && reportedTargetId == null) {
            return;
        }
        if (targetId != null && targetId.equals(reportedTargetId)) {
            return;
        }

        reportedTargetId = targetId;
        ModNetworking.sendSleepCameraTarget(targetId);
    }

    private static void openSpectatorScreen(Minecraft minecraft) {
        // The instanceof check keeps the existing screen instead of replacing it on every tick.
        if (!(minecraft.screen instanceof SleepSpectatorScreen)) {
            minecraft.setScreen(new SleepSpectatorScreen());
        }
    }

    private static void closeSpectatorScreen(Minecraft minecraft) {
        // Only the spectator screen is closed; any other screen stays open.
        if (minecraft.screen instanceof SleepSpectatorScreen) {
            minecraft.setScreen(null);
        }
    }

    /**
     * A linear UUID search that falls back to 0; the caller must pass a non-empty list whenever
     * the result is used as an index.
     */
    private static int selectedIndex(List<AbstractClientPlayer> awakePlayers) {
        if (selectedPlayerId != null) {
            for (int i = 0; i < awakePlayers.size(); i++) {
                if (awakePlayers.get(i).getUUID().equals(selectedPlayerId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Draws the bottom-right cycler and records the button rectangles for handleClick. For
     * example, with a 40-pixel name: contentWidth = max(70, 88) = 88, boxWidth = 146, and on a
     * 480-wide screen boxX = 326 with the next button spanning 452 to 472.
     */
    private static void renderOverlay(Minecraft minecraft, GuiGraphics graphics) {
        renderCameraTransition(minecraft, graphics);

        List<AbstractClientPlayer> awakePlayers = awakePlayers(minecraft);
        // The index is -1 when no one is awake, which selects the all-asleep label below.
        int selectedIndex = awakePlayers.isEmpty() ? -1 : selectedIndex(awakePlayers);
        String selectedName = selectedNormalCamera
                ? "Camara normal"
                : selectedIndex >= 0 ? awakePlayers.get(selectedIndex).getGameProfile().getName() : "Todos duermen";
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();

        int nameWidth = minecraft.font.width(selectedName);
        int contentWidth = Math.max(nameWidth + 30, 88);
        int boxWidth = contentWidth + 58;
        int boxHeight = 28;
        int boxX = width - boxWidth - 8;
        int boxY = height - boxHeight - 8;

        previousButtonX1 = boxX;
        previousButtonY1 = boxY + 4;
        previousButtonX2 = previousButtonX1 + 20;
        previousButtonY2 = previousButtonY1 + 20;
        nextButtonX2 = boxX + boxWidth;
        nextButtonX1 = nextButtonX2 - 20;
        nextButtonY1 = previousButtonY1;
        nextButtonY2 = previousButtonY2;

        // The dark panel sits between the two 20-pixel buttons, inset 22 pixels from each edge.
        graphics.fill(boxX + 22, boxY + 3, boxX + boxWidth - 22, boxY + boxHeight - 3, 0x66000000);
        boolean buttonsEnabled = !awakePlayers.isEmpty();
        graphics.fill(previousButtonX1, previousButtonY1, previousButtonX2, previousButtonY2, buttonsEnabled ? 0xAA000000 : 0x66303030);
        graphics.fill(nextButtonX1, nextButtonY1, nextButtonX2, nextButtonY2, buttonsEnabled ? 0xAA000000 : 0x66303030);
        graphics.renderOutline(previousButtonX1, previousButtonY1, 20, 20, buttonsEnabled ? 0xFFFFFFFF : 0xFF777777);
        graphics.renderOutline(nextButtonX1, nextButtonY1, 20, 20, buttonsEnabled ? 0xFFFFFFFF : 0xFF777777);
        graphics.drawCenteredString(minecraft.font, "<", previousButtonX1 + 10, previousButtonY1 + 6, buttonsEnabled ? 0xFFFFFF : 0x777777);
        graphics.drawCenteredString(minecraft.font, ">", nextButtonX1 + 10, nextButtonY1 + 6, buttonsEnabled ? 0xFFFFFF : 0x777777);

        int labelX = boxX + 28;
        graphics.renderItem(ENDER_EYE, labelX, boxY + 6);
        graphics.drawString(minecraft.font, selectedName, labelX + 20, boxY + 10, 0xFFFFFF, true);

        if (!awakePlayers.isEmpty()) {
            // The counter is 1-based: slot 0 shows as 1 and awake index i shows as i+2. For
            // example, with 2 players and index 1 selected, it reads 3/3.
            int current = selectedNormalCamera ? 1 : selectedIndex + 2;
            String counter = current + "/" + (awakePlayers.size() + 1);
            graphics.drawString(minecraft.font, counter, boxX + boxWidth - minecraft.font.width(counter) - 25, boxY - 10, 0xFFFFFF, true);
        }
    }

    private static void renderWatchingPlayers(Minecraft minecraft, GuiGraphics graphics) {
        if (minecraft.player == null || minecraft.level == null || watchingPlayerNames.isEmpty()) {
            return;
        }

        // One watcher is named; two or more are shown as a count.
        String text = watchingPlayerNames.size() == 1
                ? watchingPlayerNames.getFirst() + " te mira"
                : watchingPlayerNames.size() + " jugadores te miran";
        int width = minecraft.getWindow().getGuiScaledWidth();
        int textWidth = minecraft.font.width(text);
        // The banner is centered horizontally with 6 pixels of padding on each side.
        int boxX = width / 2 - textWidth / 2 - 6;
        int boxY = 6;

        graphics.fill(boxX, boxY, boxX + textWidth + 12, boxY + 16, 0x66000000);
        graphics.drawString(minecraft.font, text, boxX + 6, boxY + 4, 0xFFFFFF, true);
    }

    private static void renderCameraTransition(Minecraft minecraft, GuiGraphics graphics) {
        if (cameraTransitionTicks <= 0) {
            return;
        }

        // The ring grows and fades as the counter falls. At 10 ticks: radius 22, alpha 180; at 1
        // tick: radius 49, alpha 18.
        float progress = cameraTransitionTicks / 10.0F;
        int alpha = (int) (progress * 180.0F);
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = 22 + (10 - cameraTransitionTicks) * 3;

        // The alpha is shifted into the top byte of the ARGB color, above the fixed RGB value.
        graphics.renderOutline(centerX - radius, centerY - radius, radius * 2, radius * 2, (alpha << 24) | 0x88FFCC);
        graphics.renderItem(ENDER_EYE, centerX - 8, centerY - 8);
    }

    /**
     * Builds the candidate list in the level's player order, leaving out the local player and
     * anyone sleeping; it is empty when there is no level or player.
     */
    private static List<AbstractClientPlayer> awakePlayers(Minecraft minecraft) {
        List<AbstractClientPlayer> players = new ArrayList<>();
        if (minecraft.level == null || minecraft.player == null) {
            return players;
        }

        for (AbstractClientPlayer other : minecraft.level.players()) {
            if (other.getUUID().equals(minecraft.player.getUUID()) || other.isSleeping()) {
                continue;
            }
            players.add(other);
        }

        return players;
    }

    private static boolean inside(double mouseX, double mouseY, int x1, int y1, int x2, int y2) {
        // The bounds are inclusive on all four edges.
        return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
    }

    /**
     * A screen with no background that does not pause and ignores Esc, so the world stays visible
     * and only stop or another setScreen removes it.
     */
    private static final class SleepSpectatorScreen extends Screen {
        private SleepSpectatorScreen() {
            super(Component.literal("Sleep spectator"));
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            Minecraft minecraft = Minecraft.getInstance();
            // Draws only the overlay; super.render is not called, so no widgets are drawn.
            if (minecraft.player != null && minecraft.level != null && minecraft.player.isSleeping()) {
                renderOverlay(minecraft, graphics);
            }
        }

        @Override
        public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // A button hit is consumed; any other click goes to the default Screen handling.
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && handleClick(Minecraft.getInstance(), mouseX, mouseY)) {
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            Minecraft minecraft = Minecraft.getInstance();
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                cycle(minecraft, -1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                cycle(minecraft, 1);
                return true;
            }
            // Key mappings don't update while a screen is open, so onClientTick never sees sneak
            // held here; the press itself leaves bed.
            if (minecraft.options.keyShift.matches(keyCode, scanCode)) {
                minecraft.player.connection.send(new ServerboundPlayerCommandPacket(minecraft.player, ServerboundPlayerCommandPacket.Action.STOP_SLEEPING));
                stop(minecraft);
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean shouldCloseOnEsc() {
            // Esc must not close the screen, or onClientTick would just reopen it on the next
            // tick.
            return false;
        }

        @Override
        public boolean isPauseScreen() {
            return false;
        }
    }
}
