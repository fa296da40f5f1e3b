// Stand-in for Fabric API's HudElementRegistry: elements attached before a game layer, in the order
// they were attached, one element an id.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, Map<Identifier, HudElement>> BEFORE = new HashMap<>();

    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier beforeId, Identifier id, HudElement element) {
        BEFORE.computeIfAbsent(beforeId, k -> new LinkedHashMap<>()).put(id, element);
    }

    public static List<HudElement> elementsBefore(Identifier layer) {
        return new ArrayList<>(BEFORE.getOrDefault(layer, Map.of()).values());
    }
}
