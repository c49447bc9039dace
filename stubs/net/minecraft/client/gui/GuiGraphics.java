package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's renderer: it draws nothing, but keeps what a frame drew so that it can
 * be read back.
 */
public class GuiGraphics {
    public final List<Drawn> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", "", x1, y1, x2, y2, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        drawn.add(new Drawn("outline", "", x, y, x + width, y + height, color));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn("text", text, x, y, x + font.width(text), y + 9, color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", stack.item().name(), x, y, x + 16, y + 16, 0xFFFFFFFF));
    }

    /**
     * One thing drawn, with its bounds in GUI units; text is the string drawn or the item's name.
     */
    public record Drawn(String kind, String text, int x1, int y1, int x2, int y2, int color) {
    }
}
