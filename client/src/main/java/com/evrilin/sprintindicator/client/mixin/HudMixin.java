package com.evrilin.sprintindicator.client.mixin;

import net.minecraft.client.gui.Gui;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Empty mixin targeting {@link Gui}.
 */
@Mixin(Gui.class)
public class HudMixin {
}
