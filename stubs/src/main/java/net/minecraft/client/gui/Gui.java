// Stand-in for Minecraft's Gui, the in-game overlay; here only a mixin target.
package net.minecraft.client.gui;

public class Gui {
}
