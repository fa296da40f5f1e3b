// Stand-in for the Minecraft client: one instance holding the world the host sets up, a
// 427x240 GUI-scaled window, the current screen, the tick and the HUD frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    public final Hud hud = new Hud();
    public LocalPlayer player;
    public Screen screen;
    public int fps;
    private final Window window = new Window(427, 240);
    private boolean singleplayer;
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public int getFps() {
        return fps;
    }

    public boolean hasSingleplayerServer() {
        return singleplayer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Joins a world as player, in singleplayer or on a server reached through connection. */
    public void joinWorld(LocalPlayer player, boolean singleplayer, ClientPacketListener connection) {
        this.player = player;
        this.singleplayer = singleplayer;
        this.connection = connection;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** Draws one HUD frame and returns its draw calls. */
    public List<String> renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        hud.render(graphics, new DeltaTracker());
        return graphics.draws();
    }
}
