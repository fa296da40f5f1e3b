// Stand-in for Minecraft's GuiGraphicsExtractor. It renders nothing: every draw call is recorded
// as one readable line, in screen coordinates after the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> draws = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<String> draws() {
        return draws;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add(String.format("fill %s to %s #%08X", point(x1, y1), point(x2, y2), color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        float scale = pose.m00();
        // The shadow flag is not recorded, although the game's method draws a drop shadow when it
        // is true.
        draws.add(String.format("text \"%s\" at %s #%08X%s", text, point(x, y), color,
                scale == 1f ? "" : " scale " + scale));
    }

    public void item(ItemStack stack, int x, int y) {
        draws.add(String.format("item %s at %s", stack, point(x, y)));
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        draws.add(String.format("sprite %s %s to %s", sprite, point(x, y), point(x + width, y + height)));
    }

    private String point(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }
}
