// Stand-in for Minecraft's Options: the sprint key, bound to left control (341).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class Options {
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, 341,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement")));
}
