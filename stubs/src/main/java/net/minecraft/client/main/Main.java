// The stand-in game's start: the short example that does the host's part. It loads the mods on the
// classpath as the Fabric loader would, joins a singleplayer world and drives the HUD, the toggle
// key and the settings screen that the mod list opens, printing every frame's draw calls.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class Main {
    /** The toggle key's default code, which the mod binds. */
    private static final int TOGGLE_KEY = 261;

    private Main() {
    }

    public static void main(String[] args) {
        Minecraft client = Minecraft.getInstance();
        loadMods();

        LocalPlayer player = new LocalPlayer(UUID.nameUUIDFromBytes("Steve".getBytes(StandardCharsets.UTF_8)));
        ItemStack helmet = new ItemStack("minecraft:iron_helmet", 165);
        helmet.setDamageValue(20);
        ItemStack boots = new ItemStack("minecraft:iron_boots", 195);
        boots.setDamageValue(150);
        ItemStack sword = new ItemStack("minecraft:iron_sword", 250);
        sword.setDamageValue(100);
        player.getInventory().setItem(39, helmet);
        player.getInventory().setItem(36, boots);
        player.getInventory().setItem(0, sword);
        player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect("Speed")), 900, 1));
        player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect("Night Vision")), 1300, 0));
        client.fps = 60;
        client.joinWorld(player, true, new ClientPacketListener());
        printFrame(client, "Frame 1: HUD shown");

        KeyMapping.press(TOGGLE_KEY);
        KeyMapping.release(TOGGLE_KEY);
        client.tick();
        printFrame(client, "Frame 2: after pressing the toggle key");

        KeyMapping.press(TOGGLE_KEY);
        KeyMapping.release(TOGGLE_KEY);
        client.tick();

        ConfigScreen settings = (ConfigScreen) openModSettings(client);
        System.out.println("Settings screen: " + settings.getTitle().getString());
        for (ConfigCategory tab : settings.getCategories()) {
            System.out.println("  Tab " + tab.getName().getString());
            for (ConfigEntry<?> entry : tab.getEntries()) {
                System.out.println("    " + entry.getLabel().getString() + " = " + entry.getValue());
            }
        }
        @SuppressWarnings("unchecked")
        ConfigEntry<Boolean> combineBoxes = (ConfigEntry<Boolean>) settings.getEntry("General", "Combine Boxes");
        combineBoxes.setValue(!combineBoxes.getValue());
        System.out.println("Flipped Combine Boxes to " + combineBoxes.getValue() + " and saved");
        settings.save();
        printFrame(client, "Frame 3: after saving the settings");
    }

    /** Initialises every mod's client entrypoint, as the loader does when the game starts. */
    public static void loadMods() {
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    /** Opens the settings of the first mod that has a "modmenu" entrypoint, over the current screen. */
    public static Screen openModSettings(Minecraft client) {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.setScreen(api.getModConfigScreenFactory().create(client.screen));
        return client.screen;
    }

    private static void printFrame(Minecraft client, String title) {
        System.out.println(title);
        for (String draw : client.renderFrame()) {
            System.out.println("  " + draw);
        }
    }
}
