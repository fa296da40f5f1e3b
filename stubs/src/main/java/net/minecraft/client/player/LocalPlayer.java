// Stand-in for Minecraft's LocalPlayer: the client's own player, with the state the host sets.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the player state the host sets; addEffect appends even a repeated effect, unlike
 * Minecraft, which keeps one instance per effect type.
 */
public class LocalPlayer {
    private final UUID uuid;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private boolean sprinting;
    private boolean shiftKeyDown;

    public LocalPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.selected);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
