/*
 * Draws the player's worn armor, and optionally a damageable main-hand item, as a box of icon
 * rows, and reports its own corner and priority. Callers ask for getWidth and getHeight and then
 * call render at a position. All three rebuild the armor list from the inventory and recompute
 * sizes from the current config, so they agree as long as nothing changes between the calls. Each
 * row is an icon in a 20-pixel slot followed by either a coloured durability string or a thin bar
 * under the slot. Rows stack downward in vertical layout or run left to right in horizontal
 * layout.
 */
package com.evrilin.sprintindicator.client.modules;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Equipped armor pieces rendered as item icons with optional durability string,
 * durability bar, and held-item preview.
 */
public class ArmorModule implements HudModule {
	private static final int PADDING = 4;
	private static final int ICON_SIZE = 16;
	private static final int SPACING = 2;

	/**
	 * Each row is PADDING + SLOT_SIZE + PADDING wide, plus the text width and one more PADDING
	 * when a string is shown; in BAR mode that is 4 + 20 + 4 = 28.
	 */
	private static final int SLOT_SIZE = 20;
	private static final int BAR_HEIGHT = 3;
	private static final int BAR_GAP = 1;
	/**
	 * Vertical rows are each 28 tall, while horizontal layout uses a single fixed height of 26
	 * however many items it holds.
	 */
	private static final int VERTICAL_ROW_HEIGHT = 28;
	private static final int HORIZONTAL_ROW_HEIGHT = 26;

	@Override
	public String getText() {
		// Always empty, because customRendered returns true and the plain-text path is not used.
		return "";
	}

	@Override
	public boolean customRendered() {
		return true;
	}

	@Override
	public boolean enabled() {
		return SprintIndicatorConfig.get().armorEnabled;
	}

	@Override
	public SprintIndicatorConfig.Corner corner() {
		return SprintIndicatorConfig.get().armorCorner;
	}

	@Override
	public int priority() {
		return 4;
	}

	@Override
	public int getWidth() {
		Minecraft client = Minecraft.getInstance();
		// With no player the inventory can't be read, so the size collapses to zero.
		if (client.player == null) return 0;
		return calculateWidth(client);
	}

	@Override
	public int getHeight() {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) return 0;
		return calculateHeight(client);
	}

	@Override
	public void render(GuiGraphicsExtractor graphics, int x, int y) {
		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;
		if (player == null) return;

		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		List<ItemStack> armor = getArmorItems(player);
		ItemStack held = player.getMainHandItem();
		// The held item gets a row only if it can take damage.
		boolean showHeld = config.armorShowHeldItem && isDamageable(held);
		// When there is no armor and no held row, nothing is drawn, not even the background;
		// calculateHeight also returns 0 here.
		if (armor.isEmpty() && !showHeld) return;

		int width = calculateWidth(client);
		int height = calculateHeight(client);
		// With combined boxes the background is not drawn here; otherwise a translucent box of the
		// computed size is filled first, so the icons draw over it.
		if (!config.combineBoxes) {
			graphics.fill(x, y, x + width, y + height, 0x96000000);
		}

		if (config.armorLayout == SprintIndicatorConfig.Layout.VERTICAL) {
			renderVertical(graphics, client, armor, held, showHeld, x, y);
		} else {
			renderHorizontal(graphics, client, armor, held, showHeld, x, y);
		}
	}

	private void renderVertical(GuiGraphicsExtractor graphics, Minecraft client, List<ItemStack> armor,
		ItemStack held, boolean showHeld, int x, int y) {
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		int offsetY = 0;
		if (showHeld && config.armorHeldItemPosition == SprintIndicatorConfig.ArmorHeldItemPosition.ABOVE) {
			renderRow(graphics, client, held, x, y + offsetY);
			// Each row advances 28 + 2 = 30 pixels, so four armor pieces with the held item above
			// start at 0, 30, 60, 90 and 120.
			offsetY += VERTICAL_ROW_HEIGHT + SPACING;
		}
		for (ItemStack stack : armor) {
			renderRow(graphics, client, stack, x, y + offsetY);
			offsetY += VERTICAL_ROW_HEIGHT + SPACING;
		}
		if (showHeld && config.armorHeldItemPosition == SprintIndicatorConfig.ArmorHeldItemPosition.BELOW) {
			renderRow(graphics, client, held, x, y + offsetY);
		}
	}

	private void renderHorizontal(GuiGraphicsExtractor graphics, Minecraft client, List<ItemStack> armor,
		ItemStack held, boolean showHeld, int x, int y) {
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		boolean heldAbove = showHeld
			&& config.armorHeldItemPosition == SprintIndicatorConfig.ArmorHeldItemPosition.ABOVE;
		boolean heldBelow = showHeld
			&& config.armorHeldItemPosition == SprintIndicatorConfig.ArmorHeldItemPosition.BELOW;

		int offsetX = 0;
		if (heldAbove) {
			renderRow(graphics, client, held, x + offsetX, y);
			// Horizontal rows vary in width with their text, so each offset adds that row's own
			// width plus SPACING.
			offsetX += horizontalRowWidth(client, held) + SPACING;
		}
		for (ItemStack stack : armor) {
			renderRow(graphics, client, stack, x + offsetX, y);
			offsetX += horizontalRowWidth(client, stack) + SPACING;
		}
		if (heldBelow) {
			renderRow(graphics, client, held, x + offsetX, y);
		}
	}

	private void renderRow(GuiGraphicsExtractor graphics, Minecraft client, ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;

		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		int slotX = x + PADDING;
		int slotY = y + 1;
		// (20 - 16) / 2 = 2 centres the 16-pixel icon in the 20-pixel slot, whose top sits one
		// pixel below the row.
		int iconX = slotX + (SLOT_SIZE - ICON_SIZE) / 2;
		int iconY = slotY + (SLOT_SIZE - ICON_SIZE) / 2;

		graphics.item(stack, iconX, iconY);

		if (config.armorDurabilityDisplay == SprintIndicatorConfig.ArmorDurabilityDisplay.BAR) {
			// The bar starts one pixel under the slot at y + 22 and is 3 tall, ending at y + 25,
			// inside the 26-pixel horizontal row.
			renderDurabilityBar(graphics, stack, slotX, slotY + SLOT_SIZE + BAR_GAP, SLOT_SIZE);
			return;
		}

		String text = durabilityText(stack);
		if (text.isEmpty()) return;
		int textW = client.font.width(text);
		int textX = x + PADDING + SLOT_SIZE + PADDING;
		// Text starts at x + 28, just right of the slot, and is centred in a 28-pixel row; a
		// 9-pixel line, for example, gives y + 9.
		int textY = y + (VERTICAL_ROW_HEIGHT - client.font.lineHeight) / 2;
		graphics.text(client.font, text, textX, textY, durabilityColor(stack), false);
	}

	private String durabilityText(ItemStack stack) {
		if (!isDamageable(stack)) return "";

		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		int max = stack.getMaxDamage();
		// Clamped at zero, so an over-damaged stack never shows a negative value.
		int remaining = Math.max(0, max - stack.getDamageValue());

		return switch (config.armorDurabilityDisplay) {
			// With max 363 and damage 63, NUMBER gives "300/363" or "300", and PERCENTAGE rounds
			// 82.6 to "83%"; isDamageable guarantees max > 0.
			case NUMBER -> config.armorShowMaxDurability ? remaining + "/" + max : String.valueOf(remaining);
			case PERCENTAGE -> {
				int pct = Math.round(remaining * 100.0f / max);
				yield pct + "%";
			}
			case BAR -> "";
		};
	}

	private void renderDurabilityBar(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y, int width) {
		if (!isDamageable(stack)) return;
		int max = stack.getMaxDamage();
		int remaining = Math.max(0, max - stack.getDamageValue());
		float percent = (float) remaining / max;
		// 300 of 363 remaining gives 0.826 × 20 = 16.5, which rounds to 17 filled pixels over the
		// grey track.
		int filled = Math.round(width * percent);
		graphics.fill(x, y, x + width, y + BAR_HEIGHT, 0xFF555555);
		// At zero remaining, only the grey track is shown.
		if (filled <= 0) return;
		graphics.fill(x, y, x + filled, y + BAR_HEIGHT, durabilityColor(stack));
	}

	private int durabilityColor(ItemStack stack) {
		if (!isDamageable(stack)) return 0xFFFFFFFF;
		int max = stack.getMaxDamage();
		int remaining = Math.max(0, max - stack.getDamageValue());
		float percent = (float) remaining / max;
		// Four bands: above 0.6, above 0.3, above 0.1, and the rest; a value exactly on a
		// threshold falls into the lower band.
		if (percent > 0.6f) return 0xFF55FF55;
		if (percent > 0.3f) return 0xFFFFFF55;
		if (percent > 0.1f) return 0xFFFFAA00;
		return 0xFFFF5555;
	}

	private boolean isDamageable(ItemStack stack) {
		// Requiring getMaxDamage() > 0 keeps the divisions by max elsewhere from dividing by zero.
		return !stack.isEmpty() && stack.isDamageableItem() && stack.getMaxDamage() > 0;
	}

	/** Reused across frames. */
	private final List<ItemStack> scratchArmor = new ArrayList<>(4);

	/**
	 * Returns the shared scratch list, cleared and refilled on every call, so a list kept from an
	 * earlier call changes with each later call. Slots 39 down to 36 are read in that order, and
	 * empty ones are skipped.
	 */
	private List<ItemStack> getArmorItems(LocalPlayer player) {
		List<ItemStack> result = scratchArmor;
		result.clear();
		for (int slot = 3; slot >= 0; slot--) {
			ItemStack stack = player.getInventory().getItem(36 + slot);
			if (!stack.isEmpty()) result.add(stack);
		}
		return result;
	}

	private int calculateWidth(Minecraft client) {
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		List<ItemStack> armor = getArmorItems(client.player);
		ItemStack held = client.player.getMainHandItem();
		boolean showHeld = config.armorShowHeldItem && isDamageable(held);

		// Vertical width is the widest single row; horizontal width is the sum of the rows plus
		// SPACING between them, so three BAR rows give 3 × 28 + 2 × 2 = 88.
		if (config.armorLayout == SprintIndicatorConfig.Layout.VERTICAL) {
			int maxWidth = 0;
			for (ItemStack stack : armor) maxWidth = Math.max(maxWidth, verticalRowWidth(client, stack));
			if (showHeld) maxWidth = Math.max(maxWidth, verticalRowWidth(client, held));
			return maxWidth;
		}

		int width = 0;
		int count = 0;
		if (showHeld) {
			width += horizontalRowWidth(client, held);
			count++;
		}
		for (ItemStack stack : armor) {
			width += horizontalRowWidth(client, stack);
			count++;
		}
		if (count > 1) width += SPACING * (count - 1);
		return width;
	}

	private int calculateHeight(Minecraft client) {
		SprintIndicatorConfig config = SprintIndicatorConfig.get();
		List<ItemStack> armor = getArmorItems(client.player);
		ItemStack held = client.player.getMainHandItem();
		boolean showHeld = config.armorShowHeldItem && isDamageable(held);
		int count = armor.size() + (showHeld ? 1 : 0);
		if (count == 0) return 0;
		if (config.armorLayout == SprintIndicatorConfig.Layout.VERTICAL) {
			// Four rows give 4 × 28 + 3 × 2 = 118.
			return count * VERTICAL_ROW_HEIGHT + (count - 1) * SPACING;
		}
		return HORIZONTAL_ROW_HEIGHT;
	}

	private int verticalRowWidth(Minecraft client, ItemStack stack) {
		if (SprintIndicatorConfig.get().armorDurabilityDisplay == SprintIndicatorConfig.ArmorDurabilityDisplay.BAR) {
			return PADDING + SLOT_SIZE + PADDING;
		}
		// Mirrors renderRow's placement: slot area, text, then a trailing PADDING.
		int textWidth = client.font.width(durabilityText(stack));
		return PADDING + SLOT_SIZE + PADDING + textWidth + PADDING;
	}

	private int horizontalRowWidth(Minecraft client, ItemStack stack) {
		if (SprintIndicatorConfig.get().armorDurabilityDisplay == SprintIndicatorConfig.ArmorDurabilityDisplay.BAR) {
			return PADDING + SLOT_SIZE + PADDING;
		}
		// Identical to verticalRowWidth; horizontal offsets and the total width both depend on it.
		int textWidth = client.font.width(durabilityText(stack));
		return PADDING + SLOT_SIZE + PADDING + textWidth + PADDING;
	}
}
