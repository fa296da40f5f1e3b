// Stand-in for Fabric API's KeyMappingHelper. A KeyMapping listens to its key from its creation in
// the stand-in game, and there is no controls screen to list it on, so registering hands it back.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }
}
