/*
 * Draws the local player's active effects as a row or column of equal-width boxes, each with the
 * effect icon and its remaining time, and in the vertical layout also the effect name above the
 * time. render, getWidth and getHeight each recompute the same geometry through effectiveLayout,
 * rowHeight, iconSize and uniformBoxWidth, so the reported size matches what is drawn. Shared
 * state is the chosen layout and a static cache of effect names. All three return early with
 * nothing or 0 when there is no player or no active effect.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import java.util.Collection;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.util.ARGB;
import net.minecraft.world.effect.MobEffectInstance;

public class PotionModule implements HudModule {

    public enum PotionLayout { HORIZONTAL, VERTICAL }

    /**
     * Only a preference: effectiveLayout ignores it for the two middle corners.
     */
    private PotionLayout layout = PotionLayout.HORIZONTAL;

    public PotionLayout getLayout() { return layout; }
    public void setLayout(PotionLayout layout) { this.layout = layout; }

    // Middle corners always stack effects vertically, regardless of the chosen layout.
    private PotionLayout effectiveLayout() {
        SprintIndicatorConfig.Corner corner = corner();
        if (corner != SprintIndicatorConfig.Corner.LEFT_MIDDLE && corner != SprintIndicatorConfig.Corner.RIGHT_MIDDLE) {
            return layout;
        }
        return PotionLayout.VERTICAL;
    }

    private static final int ICON_PADDING = 3;
    private static final int PADDING = 7;
    private static final int ICON_TEXT_SPACING = 6;
    private static final int SPACING = 4;
    private static final int LINE_GAP = 2;
    private static final int ICON_SIZE_VERTICAL = 16;
    private static final int TIMER_COLOR = 0xFFAAAAAA;
    private static final int NAME_COLOR = 0xFFFFFFFF;
    /**
     * Text is drawn shrunk by this factor, and scaled widths and heights are rounded up with ceil
     * so boxes are never narrower than the text.
     */
    private static final float TEXT_SCALE = 0.85f;

    private int scaledLineHeight(Font font) {
        // For a line height of 9, 9 * 0.85 = 7.65, which rounds up to 8.
        return (int) Math.ceil(font.lineHeight * TEXT_SCALE);
    }

    private int scaledTextWidth(Font font, String text) {
        return (int) Math.ceil(font.width(text) * TEXT_SCALE);
    }

    private void drawScaledText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        // Push and pop keep the translate and scale local to this one string; translating before
        // scaling keeps x and y in unscaled screen units while only the glyphs shrink.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(TEXT_SCALE, TEXT_SCALE);
        graphics.text(font, text, 0, 0, color, false);
        graphics.pose().popMatrix();
    }

    @Override public String getText() { return ""; }
    @Override public boolean customRendered() { return true; }

    @Override
    public void render(GuiGraphicsExtractor graphics, int x, int y) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return;

        boolean combineBoxes = SprintIndicatorConfig.get().combineBoxes;
        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) return;

        PotionLayout renderLayout = effectiveLayout();
        int rowHeight = rowHeight(client.font, renderLayout);
        int iconSize = iconSize(rowHeight, renderLayout);
        // Every box gets the width needed by the widest text among all effects, so the boxes line
        // up.
        int boxWidth = uniformBoxWidth(client.font, effects, iconSize, renderLayout);

        int offsetX = 0;
        int offsetY = 0;

        for (MobEffectInstance effect : effects) {
            int drawX = x + offsetX;
            int drawY = y + offsetY;
            if (!combineBoxes) {
                // Each effect gets its own semi-transparent black background (alpha 150 of 255)
                // unless boxes are combined.
                graphics.fill(drawX, drawY, drawX + boxWidth, drawY + rowHeight,
                        ARGB.color(150, 0, 0, 0));
            }

            // Centers the icon vertically within the row.
            int iconY = drawY + (rowHeight - iconSize) / 2;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    Hud.getMobEffectSprite(effect.getEffect()),
                    drawX + PADDING, iconY, iconSize, iconSize);

            int textStartX = drawX + PADDING + iconSize + ICON_TEXT_SPACING;

            if (renderLayout == PotionLayout.VERTICAL) {
                renderVerticalText(graphics, client.font, effect, textStartX, drawY, rowHeight);
            } else {
                // Text area width is the box width minus left padding, icon, icon gap and right
                // padding, so the time is centered in the space right of the icon.
                renderHorizontalText(graphics, client.font, effect, textStartX, drawY,
                        boxWidth - (textStartX - drawX) - PADDING, rowHeight);
            }

            // Boxes advance by their size plus SPACING, matching the totals computed in getWidth
            // and getHeight.
            if (renderLayout == PotionLayout.VERTICAL) {
                offsetY += rowHeight + SPACING;
            } else {
                offsetX += boxWidth + SPACING;
            }
        }
    }

    private void renderHorizontalText(GuiGraphicsExtractor graphics, Font font, MobEffectInstance effect,
                                      int textStartX, int drawY, int textAreaWidth, int rowHeight) {
        // Duration is in ticks at 20 per second; integer division truncates, so 59 ticks shows as
        // 2s.
        String time = formatTime(effect.getDuration() / 20);
        int textWidth = scaledTextWidth(font, time);
        // Math.max keeps the text from starting left of the text area when it is wider than that
        // area.
        int centeredX = textStartX + Math.max(0, (textAreaWidth - textWidth) / 2);
        int textY = drawY + (rowHeight - scaledLineHeight(font)) / 2;
        drawScaledText(graphics, font, time, centeredX, textY, NAME_COLOR);
    }

    private void renderVerticalText(GuiGraphicsExtractor graphics, Font font, MobEffectInstance effect,
                                    int textStartX, int drawY, int rowHeight) {
        String name = effectName(effect);
        String time = formatTime(effect.getDuration() / 20);
        int slh = scaledLineHeight(font);
        // Name line, gap, time line: with a scaled line height of 8 the block is 8 * 2 + 2 = 18.
        int blockHeight = slh * 2 + LINE_GAP;
        // Because the vertical row height is this block plus 2 * ICON_PADDING, the block starts
        // ICON_PADDING below the row top.
        int blockStartY = drawY + (rowHeight - blockHeight) / 2;
        drawScaledText(graphics, font, name, textStartX, blockStartY, NAME_COLOR);
        drawScaledText(graphics, font, time, textStartX, blockStartY + slh + LINE_GAP, TIMER_COLOR);
    }

    @Override
    public int getWidth() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return 0;

        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) return 0;

        PotionLayout renderLayout = effectiveLayout();
        int rowHeight = rowHeight(client.font, renderLayout);
        int iconSize = iconSize(rowHeight, renderLayout);
        int boxWidth = uniformBoxWidth(client.font, effects, iconSize, renderLayout);

        if (renderLayout == PotionLayout.VERTICAL) {
            return boxWidth;
        } else {
            int count = effects.size();
            // With 3 effects and a box width of 50: 50 * 3 + 4 * 2 = 158.
            return boxWidth * count + SPACING * (count - 1);
        }
    }

    @Override
    public int getHeight() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return 0;

        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) return 0;

        PotionLayout renderLayout = effectiveLayout();
        int rowHeight = rowHeight(client.font, renderLayout);

        if (renderLayout == PotionLayout.VERTICAL) {
            int count = effects.size();
            // Gaps go only between rows, so one effect gives just rowHeight.
            return rowHeight * count + SPACING * (count - 1);
        } else {
            return rowHeight;
        }
    }

    private int rowHeight(Font font, PotionLayout renderLayout) {
        int slh = scaledLineHeight(font);
        if (renderLayout == PotionLayout.VERTICAL) {
            // With a scaled line height of 8: 8 * 2 + 2 + 3 * 2 = 24.
            return slh * 2 + LINE_GAP + ICON_PADDING * 2;
        } else {
            // Horizontal rows use the unscaled line height plus 8 of padding.
            return font.lineHeight + 8;
        }
    }

    private int iconSize(int rowHeight, PotionLayout renderLayout) {
        if (renderLayout == PotionLayout.VERTICAL) {
            // A 24-high row leaves 18, capped to 16; the floor of 1 keeps the size positive for
            // very small rows.
            return Math.min(ICON_SIZE_VERTICAL, Math.max(rowHeight - ICON_PADDING * 2, 1));
        }
        // With a line height of 9 the horizontal row is 17, giving an 11-pixel icon.
        return Math.max(rowHeight - ICON_PADDING * 2, 1);
    }

    private int uniformBoxWidth(Font font, Collection<MobEffectInstance> effects, int iconSize,
                                PotionLayout renderLayout) {
        int maxTextWidth = 0;
        for (MobEffectInstance effect : effects) {
            String time = formatTime(effect.getDuration() / 20);
            // Times are measured for every layout; names only in the vertical layout, where they
            // are drawn.
            maxTextWidth = Math.max(maxTextWidth, scaledTextWidth(font, time));

            if (renderLayout == PotionLayout.VERTICAL) {
                String name = effectName(effect);
                maxTextWidth = Math.max(maxTextWidth, scaledTextWidth(font, name));
            }
        }
        return PADDING + iconSize + ICON_TEXT_SPACING + maxTextWidth + PADDING;
    }

    private static final String[] ROMAN = {"I","II","III","IV","V","VI","VII","VIII","IX","X"};

    /**
     * Weak keys let entries drop once an effect instance is no longer otherwise reachable.
     */
    private static final WeakHashMap<MobEffectInstance, String> NAME_CACHE = new WeakHashMap<>();

    private String effectName(MobEffectInstance effect) {
        String cached = NAME_CACHE.get(effect);
        if (cached != null) return cached;

        String base = effect.getEffect().value().getDisplayName().getString();
        int amplifier = effect.getAmplifier();
        String name;
        // Amplifier is zero-based: 0 (or less) shows the bare name, 1 gives "II", 9 gives "X", and
        // 10 or more falls back to a number, so 10 shows as "11".
        if (amplifier <= 0) {
            name = base;
        } else if (amplifier < ROMAN.length) {
            name = base + " " + ROMAN[amplifier];
        } else {
            name = base + " " + (amplifier + 1);
        }
        NAME_CACHE.put(effect, name);
        return name;
    }

    private String formatTime(int seconds) {
        // 125 seconds gives "2:05", 60 gives "1:00", and 45 gives "45s".
        if (seconds >= 60) {
            int mins = seconds / 60;
            int secs = seconds % 60;
            return mins + ":" + (secs < 10 ? "0" : "") + secs;
        }
        return seconds + "s";
    }

    @Override
    public boolean enabled() {
        Minecraft client = Minecraft.getInstance();
        // Hidden when there is no player or no active effect, even if the feature is on.
        if (client.player == null) return false;
        SprintIndicatorConfig config = SprintIndicatorConfig.get();
        return config.potionEffectsEnabled && !client.player.getActiveEffects().isEmpty();
    }

    @Override
    public SprintIndicatorConfig.Corner corner() {
        return SprintIndicatorConfig.get().potionEffectsCorner;
    }

    @Override
    public int priority() {
        return 3;
    }
}
