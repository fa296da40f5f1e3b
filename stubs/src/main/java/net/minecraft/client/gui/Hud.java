// Stand-in for Minecraft's HUD layers. A frame draws the game's own effect icons, then every HUD
// element attached before the chat layer; the stand-in has no chat messages to draw after them.
package net.minecraft.client.gui;

import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.impl.MixinTransformer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class Hud {
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        String name = effect.value().getDisplayName().getString().toLowerCase(Locale.ROOT).replace(' ', '_');
        return Identifier.fromNamespaceAndPath("minecraft", "mob_effect/" + name);
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractEffects(graphics, deltaTracker);
        for (HudElement element : HudElementRegistry.elementsBefore(VanillaHudElements.CHAT)) {
            element.render(graphics, deltaTracker);
        }
    }

    /** The game's own effect icons, in a row from the top right corner. */
    public void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (MixinTransformer.cancelledAtHead(Hud.class, "extractEffects", graphics, deltaTracker)) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        int x = client.getWindow().getGuiScaledWidth();
        for (MobEffectInstance effect : client.player.getActiveEffects()) {
            x -= 25;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x + 3, 4, 18, 18);
        }
    }
}
