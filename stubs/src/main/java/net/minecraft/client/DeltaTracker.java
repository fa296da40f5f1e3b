// Stand-in for Minecraft's DeltaTracker: handed to HUD elements each frame; the stand-in game
// keeps no partial ticks.
package net.minecraft.client;

public class DeltaTracker {
}
