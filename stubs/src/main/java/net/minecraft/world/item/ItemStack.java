// Stand-in for Minecraft's ItemStack: an item id with its maximum damage (0 for items that take
// none) and the damage taken so far.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    private final String id;
    private final int maxDamage;
    private int damage;

    public ItemStack(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    @Override
    public String toString() {
        return id;
    }
}
