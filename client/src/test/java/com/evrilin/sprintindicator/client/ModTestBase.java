package com.evrilin.sprintindicator.client;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once through its fabric.mod.json, as the game does, and starts each test from a fresh config and player. */
abstract class ModTestBase {
    private static boolean loaded;

    protected final Minecraft client = Minecraft.getInstance();
    protected LocalPlayer player;

    @BeforeEach
    void startGame() throws Exception {
        if (!loaded) {
            Main.loadMods();
            loaded = true;
        }
        Files.createDirectories(configFile().getParent());
        Files.deleteIfExists(configFile());
        restart();
        player = new LocalPlayer(UUID.nameUUIDFromBytes(new byte[] {1}));
        client.fps = 60;
        client.joinWorld(player, true, new ClientPacketListener());
    }

    protected static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("simple-hud.json");
    }

    /** Drops the config in memory, so the next use reads the file again as a new start would. */
    protected static void restart() throws ReflectiveOperationException {
        Field instance = SprintIndicatorConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static SprintIndicatorConfig config() {
        return SprintIndicatorConfig.get();
    }

    /** Leaves only the given module kinds on: sprint, clock, fps, ping, potion, armor. */
    protected static void only(String... modules) {
        List<String> on = List.of(modules);
        SprintIndicatorConfig config = config();
        config.sprintEnabled = on.contains("sprint");
        config.clockEnabled = on.contains("clock");
        config.fpsEnabled = on.contains("fps");
        config.pingEnabled = on.contains("ping");
        config.potionEffectsEnabled = on.contains("potion");
        config.armorEnabled = on.contains("armor");
    }

    protected List<String> frame() {
        return client.renderFrame();
    }

    /** The strings of the frame's text draws, in order. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (String draw : frame()) {
            if (draw.startsWith("text \"")) {
                texts.add(draw.substring(6, draw.indexOf('"', 6)));
            }
        }
        return texts;
    }

    protected static MobEffectInstance effect(String name, int ticks, int amplifier) {
        return new MobEffectInstance(Holder.direct(new MobEffect(name)), ticks, amplifier);
    }

    protected static ItemStack damaged(String id, int max, int damage) {
        ItemStack stack = new ItemStack(id, max);
        stack.setDamageValue(damage);
        return stack;
    }
}
