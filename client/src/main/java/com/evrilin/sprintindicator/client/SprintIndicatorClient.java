/*
 * Draws a HUD of modules grouped by screen corner, plus a separate movement-status box, and
 * attaches both layers just before the vanilla chat layer. Each frame, render clears and refills
 * per-corner buckets from the enabled modules. renderCorner then calls prepare, which measures one
 * corner into the shared MEASURED scratch array and the PREPARED_* totals, and draws from that
 * cache. These statics are overwritten for each corner, so prepare must run right before its
 * corner is drawn. The tick handler flips hudVisible, which render checks; renderStatusBox does
 * not check it and takes its text from getStatus.
 */
package com.evrilin.sprintindicator.client;

import com.evrilin.sprintindicator.client.modules.ArmorModule;
import com.evrilin.sprintindicator.client.modules.ClockModule;
import com.evrilin.sprintindicator.client.modules.FpsModule;
import com.evrilin.sprintindicator.client.modules.HudModule;
import com.evrilin.sprintindicator.client.modules.PingModule;
import com.evrilin.sprintindicator.client.modules.PotionModule;
import com.evrilin.sprintindicator.client.modules.SprintModule;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class SprintIndicatorClient implements ClientModInitializer {
    /**
     * Gap from the screen edge and between neighbouring modules, in GUI-scaled pixels;
     * renderStatusBox uses it as its edge gap too.
     */
    private static final int PADDING = 4;
    /**
     * Inner margin of the status box around its text before scaling; renderStatusBox multiplies it
     * by config.scale.
     */
    private static final int BOX_PADDING = 4;
    /**
     * Flipped by the toggle key. Only render reads it, so the status box stays visible while this
     * is false.
     */
    private static boolean hudVisible = true;
    private static final KeyMapping.Category SIMPLE_HUD_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("simple-hud", "simple_hud")
    );
    private static KeyMapping toggleHudKey;

    /**
     * The order of this list is the order in which modules stack within a corner, and its size
     * sets how many MEASURED slots exist.
     */
    private static final List<HudModule> MODULES = List.of(
            new SprintModule(),
            new ClockModule(),
            new FpsModule(),
            new PingModule(),
            new PotionModule(),
            new ArmorModule()
    );

    // Reused per-corner buckets so rendering does not allocate each frame.
    private static final Map<SprintIndicatorConfig.Corner, List<HudModule>> GROUPED =
            new EnumMap<>(SprintIndicatorConfig.Corner.class);
    /**
     * Returns the bucket for a corner and creates it on first use. Buckets are only cleared, never
     * removed, so a corner that once held modules keeps an empty list, which render skips.
     */
    private static List<HudModule> groupedModules(SprintIndicatorConfig.Corner corner) {
        List<HudModule> list = GROUPED.get(corner);
        if (list == null) {
            list = new ArrayList<>(4);
            GROUPED.put(corner, list);
        }
        return list;
    }

    // Per-frame measurement cache for renderCorner so the measurement pass can be
    // reused by the render pass without recomputing strings/widths.
    private static final class Measured {
        HudModule module;
        String text;
        int bgWidth;
        int bgHeight;
        /**
         * Offset from this module to the next one in its corner. Exactly one of the pair is
         * nonzero: the size plus PADDING along the layout direction.
         */
        int advanceX;
        int advanceY;
        /**
         * Written only for text modules. Custom entries keep whatever an earlier frame left here,
         * which renderModule never reads because it returns early for custom modules.
         */
        int boxWidth;   // width of single-box background (matches background width)
        int boxHeight;
        /**
         * When true the module draws itself, and the text field is not used.
         */
        boolean custom;
    }
    /**
     * One slot per module is enough because a corner holds at most every module; slots are reused
     * across frames and corners.
     */
    private static final Measured[] MEASURED = new Measured[MODULES.size()];
    static {
        for (int i = 0; i < MEASURED.length; i++) {
            MEASURED[i] = new Measured();
        }
    }
    /**
     * Results of the latest prepare call, read by renderCorner right after it; each corner
     * overwrites them.
     */
    private static int PREPARED_COUNT;
    private static boolean PREPARED_VERTICAL;
    private static int PREPARED_WIDTH;
    private static int PREPARED_HEIGHT;

    @Override
    public void onInitializeClient() {
        // The default binding is the raw key code given below, and players can rebind it in the
        // controls menu.
        toggleHudKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.simple-hud.toggle_hud",
                InputConstants.Type.KEYSYM,
                261,
                SIMPLE_HUD_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every click queued since the last tick, so two presses in one tick toggle
            // twice and leave the HUD as it was.
            while (toggleHudKey.consumeClick()) {
                hudVisible = !hudVisible;
            }
        });

        // Both layers are attached before the vanilla chat element, so chat draws over them.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("simple-hud", "hud"),
                SprintIndicatorClient::render
        );

        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("sprint-indicator", "status_indicator"),
                SprintIndicatorClient::renderStatusBox);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn while there is no local player.
        if (client.player == null) return;
        if (!hudVisible) return;

        // Rebucket modules each frame.
        for (List<HudModule> bucket : GROUPED.values()) {
            // Clearing the lists rather than replacing them keeps them allocated across frames.
            bucket.clear();
        }

        for (HudModule module : MODULES) {
            // Disabled modules are dropped before grouping, so they take no space or padding in
            // their corner.
            if (!module.enabled()) continue;
            groupedModules(module.corner()).add(module);
        }

        // EnumMap iterates in Corner declaration order, so corners are drawn in that order. Only
        // non-empty buckets reach renderCorner, which keeps count at least 1 in prepare.
        for (Map.Entry<SprintIndicatorConfig.Corner, List<HudModule>> entry : GROUPED.entrySet()) {
            if (entry.getValue().isEmpty()) continue;
            renderCorner(graphics, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Measures all modules for the current frame and caches the result in the
     * {@link #MEASURED} scratch buffer so the render pass does not recompute widths,
     * strings, or total size. Returns the number of prepared entries.
     */
    private static int prepare(Minecraft client, List<HudModule> modules) {
        SprintIndicatorConfig config = SprintIndicatorConfig.get();
        boolean vertical = config.layout == SprintIndicatorConfig.Layout.VERTICAL;

        int count = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int contentW = 0;
        int contentH = 0;

        for (HudModule module : modules) {
            // count indexes MEASURED directly; the modules come from one corner's bucket, a subset
            // of MODULES, so the index stays in range.
            Measured m = MEASURED[count++];
            m.module = module;
            m.custom = module.customRendered();

            // Custom modules report their own size and skip text measuring, so their box fields
            // are left untouched.
            if (m.custom) {
                int w = module.getWidth();
                int h = module.getHeight();
                m.bgWidth = w;
                m.bgHeight = h;
                if (vertical) {
                    m.advanceX = 0;
                    // The advance adds PADDING as a gap between modules; the totals below count
                    // those gaps too.
                    m.advanceY = h + PADDING;
                    contentH += h;
                    maxWidth = Math.max(maxWidth, w);
                } else {
                    m.advanceX = w + PADDING;
                    m.advanceY = 0;
                    contentW += w;
                    maxHeight = Math.max(maxHeight, h);
                }
                continue;
            }

            String text = module.getText();
            m.text = text;
            // A positive getWidth fixes the box width; otherwise the width is the text width plus
            // 4 px on each side, so text 40 px wide gives a 48 px box.
            int w = module.getWidth() > 0 ? module.getWidth() : client.font.width(text) + 8;
            int h = client.font.lineHeight + 8; // font line height plus vertical padding
            m.boxWidth = w;
            m.boxHeight = h;
            m.bgWidth = w;
            m.bgHeight = h;

            if (vertical) {
                m.advanceX = 0;
                m.advanceY = h + PADDING;
                contentH += h;
                maxWidth = Math.max(maxWidth, w);
            } else {
                m.advanceX = w + PADDING;
                m.advanceY = 0;
                contentW += w;
                maxHeight = Math.max(maxHeight, h);
            }
        }

        PREPARED_COUNT = count;
        PREPARED_VERTICAL = vertical;
        // Gaps sit only between modules, hence count - 1. Two horizontal modules 48 and 30 px wide
        // give 48 + 30 + 4 = 82 px, while the cross axis takes the largest size.
        PREPARED_WIDTH = vertical ? maxWidth : contentW + PADDING * (count - 1);
        PREPARED_HEIGHT = vertical ? contentH + PADDING * (count - 1) : maxHeight;
        return count;
    }

    private static void renderCorner(GuiGraphicsExtractor graphics,
                                     SprintIndicatorConfig.Corner corner,
                                     List<HudModule> modules) {
        Minecraft client = Minecraft.getInstance();

        // Must run first, because it fills MEASURED and the PREPARED_* totals that every step
        // below reads.
        prepare(client, modules);

        int width = PREPARED_WIDTH;
        int height = PREPARED_HEIGHT;

        int sw = client.getWindow().getGuiScaledWidth();
        int sh = client.getWindow().getGuiScaledHeight();
        int x;
        int y;
        // Anchors the whole group. Right-side corners subtract the width: on a 480 px wide screen
        // an 82 px group gets x = 394. Middle corners centre vertically with no edge gap, and any
        // other value lands at the top left.
        switch (corner) {
            case TOP_RIGHT    -> { x = sw - width - PADDING; y = PADDING; }
            case BOTTOM_LEFT  -> { x = PADDING;              y = sh - height - PADDING; }
            case BOTTOM_RIGHT -> { x = sw - width - PADDING; y = sh - height - PADDING; }
            case LEFT_MIDDLE  -> { x = PADDING;              y = (sh - height) / 2; }
            case RIGHT_MIDDLE -> { x = sw - width - PADDING; y = (sh - height) / 2; }
            default           -> { x = PADDING;              y = PADDING; }
        }

        // With combineBoxes, one background spans the whole group and renderModule skips the
        // per-module boxes.
        if (SprintIndicatorConfig.get().combineBoxes) {
            HudRenderer.drawBox(graphics, x, y, width, height);
        }

        int offsetX = 0;
        int offsetY = 0;

        // Each module starts where the previous one's advance ends, so PADDING separates
        // neighbours along the layout direction.
        for (int i = 0; i < PREPARED_COUNT; i++) {
            Measured m = MEASURED[i];
            renderModule(graphics, client, m, x + offsetX, y + offsetY);
            offsetX += m.advanceX;
            offsetY += m.advanceY;
        }
    }

    private static void renderModule(GuiGraphicsExtractor graphics, Minecraft client,
                                     Measured m, int drawX, int drawY) {
        // Custom modules draw themselves at the given origin and get no box from this code,
        // whatever combineBoxes is set to.
        if (m.custom) {
            m.module.render(graphics, drawX, drawY);
            return;
        }

        if (!SprintIndicatorConfig.get().combineBoxes) {
            HudRenderer.drawBox(graphics, drawX, drawY, m.boxWidth, m.boxHeight);
        }

        // Centres the text in its box, and the 4 px top offset matches half of the 8 px vertical
        // padding from prepare. A 48 px box with 40 px text gives textX = drawX + 4.
        int textWidth = client.font.width(m.text);
        int textX = drawX + (m.boxWidth - textWidth) / 2;
        int textY = drawY + 4;
        graphics.text(client.font, m.text, textX, textY, 0xFFFFFFFF, false);
    }

    private static void renderStatusBox(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        SprintIndicatorConfig config = SprintIndicatorConfig.get();
        // Only config.enabled gates the status box; hudVisible is not checked.
        if (!config.enabled) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;

        if (player == null) {
            return;
        }

        String status = getStatus(player);
        float scale = config.scale;
        // Sizes are scaled and then truncated to int. At scale 1.5, text 40 px wide gives 60,
        // padding (int)(4*2*1.5) = 12, so boxWidth is 72.
        int textWidth = (int) (client.font.width(status) * scale);
        int textHeight = (int) (client.font.lineHeight * scale);
        int boxWidth = textWidth + (int) (BOX_PADDING * 2 * scale);
        int boxHeight = textHeight + (int) (BOX_PADDING * 2 * scale);

        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();

        int boxX;
        int boxY;
        // Only three corners get their own case; every other Corner value, including the middle
        // ones, puts the box at the top left.
        switch (config.corner) {
            case TOP_RIGHT -> {
                boxX = screenWidth - boxWidth - PADDING;
                boxY = PADDING;
            }
            case BOTTOM_LEFT -> {
                boxX = PADDING;
                boxY = screenHeight - boxHeight - PADDING;
            }
            case BOTTOM_RIGHT -> {
                boxX = screenWidth - boxWidth - PADDING;
                boxY = screenHeight - boxHeight - PADDING;
            }
            default -> {
                boxX = PADDING;
                boxY = PADDING;
            }
        }

        // Semi-transparent black backdrop with alpha 0x90, drawn in unscaled coordinates.
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, ARGB.color(0x90, 0, 0, 0));

        // The push/pop pair limits translate and scale to this text, so later HUD elements draw at
        // normal scale. The text is drawn at 0,0 in scaled space, offset by the scaled padding.
        graphics.pose().pushMatrix();
        graphics.pose().translate(boxX + BOX_PADDING * scale, boxY + BOX_PADDING * scale);
        graphics.pose().scale(scale, scale);
        graphics.text(client.font, status, 0, 0, 0xFFFFFFFF, false);
        graphics.pose().popMatrix();
    }

    private static String getStatus(LocalPlayer player) {
        Minecraft client = Minecraft.getInstance();
        // The checks run in priority order: flying beats sprinting, sprinting beats crouching, and
        // the key check comes last.
        if (player.getAbilities().flying) {
            return "Flying";
        }
        if (player.isSprinting()) {
            return "Sprinting";
        }
        if (player.isCrouching()) {
            return "Sneaking";
        }
        // A held sprint key counts as sprinting even before the player starts sprinting
        if (client.options.keySprint.isDown()) {
            return "Sprinting";
        }
        return "Walking";
    }
}
