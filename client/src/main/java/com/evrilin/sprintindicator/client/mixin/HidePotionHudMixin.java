/*
 * Injects at the start of the HUD's effect-icon method and cancels it whenever the config flag is
 * set, so no effect icons are drawn for that frame.
 */
package com.evrilin.sprintindicator.client.mixin;

import com.evrilin.sprintindicator.client.SprintIndicatorConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels vanilla's effect-icon HUD rendering ({@code Hud.extractEffects}) when
 * {@link SprintIndicatorConfig#hideVanillaPotionEffects} is enabled.
 */
@Mixin(Hud.class)
public class HidePotionHudMixin {

	@Inject(method = "extractEffects", at = @At("HEAD"), cancellable = true)
	private void hidePotionEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		// The flag is read on every call rather than cached here, so toggling it affects the very
		// next frame.
		if (SprintIndicatorConfig.get().hideVanillaPotionEffects) {
			ci.cancel();
		}
	}
}
