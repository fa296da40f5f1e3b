/*
 * Drives the loaded mod through whole client frames and checks the recorded draw calls as strings.
 * It covers corner grouping, combined and separate boxes, the toggle key and the scaled status
 * box. The numbers follow a 427 by 240 scaled screen, 17-tall text boxes, and the 4 px used for
 * both the edge padding and the gap.
 */
package com.evrilin.sprintindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.Test;

class HudTest extends ModTestBase {
    /**
     * 261 is the mod's default toggle key code; 341 is the key these tests press to hold sprint.
     */
    private static final int TOGGLE_KEY = 261;
    private static final int SPRINT_KEY = 341;

    @Test
    void loadedModDrawsItsHudInAFrame() {
        // The clock's text always holds a colon, so the filter drops it and keeps the other
        // default modules.
        assertEquals(List.of("Walking", "60 FPS", "0 ms"), texts().stream()
                .filter(t -> !t.contains(":")).toList());
    }

    @Test
    void modulesGroupByCornerInListOrderAndBoxesCoverTheGroup() {
        only("sprint", "clock", "fps", "ping");
        config().clockCorner = SprintIndicatorConfig.Corner.TOP_LEFT;
        config().sprintCorner = config().fpsCorner = config().pingCorner = SprintIndicatorConfig.Corner.BOTTOM_RIGHT;
        config().combineBoxes = true;

        List<String> frame = frame();
        // Three 17-tall boxes plus two 4 px gaps make 59, so the group starts at y = 240 - 59 - 4
        // = 177. The group is as wide as its widest box, 62, and each text is centred in its own
        // box rather than the group.
        assertEquals(List.of(
                "fill 4,4 to 42,21 #96000000",
                "fill 361,177 to 423,236 #96000000",
                "text \"Walking\" at 371,181 #FFFFFFFF",
                "text \"60 FPS\" at 368,202 #FFFFFFFF",
                "text \"0 ms\" at 371,223 #FFFFFFFF"), frame.stream().filter(d -> !d.contains(":")).toList());

        config().layout = SprintIndicatorConfig.Layout.HORIZONTAL;
        // Side by side the widths add up, 62 + 50 + 44 + 2 * 4 = 164, giving x = 427 - 164 - 4 =
        // 259.
        assertTrue(frame().containsAll(List.of(
                "fill 259,219 to 423,236 #96000000",
                "text \"Walking\" at 269,223 #FFFFFFFF",
                "text \"60 FPS\" at 332,223 #FFFFFFFF",
                "text \"0 ms\" at 389,223 #FFFFFFFF")), String.join("\n", frame()));

        config().layout = SprintIndicatorConfig.Layout.VERTICAL;
        config().combineBoxes = false;
        // With separate boxes each fill keeps its own width, and the rows sit 21 apart: one box
        // height plus the gap.
        assertTrue(frame().containsAll(List.of(
                "fill 361,177 to 423,194 #96000000",
                "fill 361,198 to 411,215 #96000000",
                "fill 361,219 to 405,236 #96000000")), String.join("\n", frame()));
    }

    @Test
    void eachCornerPlacesItsGroup() {
        only("fps");
        Map<SprintIndicatorConfig.Corner, String> boxes = Map.of(
                SprintIndicatorConfig.Corner.TOP_LEFT, "fill 4,4 to 54,21 #96000000",
                SprintIndicatorConfig.Corner.TOP_RIGHT, "fill 373,4 to 423,21 #96000000",
                SprintIndicatorConfig.Corner.BOTTOM_LEFT, "fill 4,219 to 54,236 #96000000",
                SprintIndicatorConfig.Corner.BOTTOM_RIGHT, "fill 373,219 to 423,236 #96000000",
                SprintIndicatorConfig.Corner.LEFT_MIDDLE, "fill 4,111 to 54,128 #96000000",
                SprintIndicatorConfig.Corner.RIGHT_MIDDLE, "fill 373,111 to 423,128 #96000000");
        for (Map.Entry<SprintIndicatorConfig.Corner, String> box : boxes.entrySet()) {
            config().fpsCorner = box.getKey();
            // The module's box is drawn before its text, so it is the first draw of the frame.
            assertEquals(box.getValue(), frame().get(0), box.getKey().name());
        }
    }

    @Test
    void noPlayerDrawsNothing() {
        // The status box is switched on as well, so the empty frame shows that both HUD elements
        // stop when there is no player.
        config().enabled = true;
        client.joinWorld(null, false, new ClientPacketListener());
        assertEquals(List.of(), frame());
    }

    @Test
    void toggleKeyHidesAndShowsTheModules() {
        only("fps");
        KeyMapping.press(TOGGLE_KEY);
        KeyMapping.release(TOGGLE_KEY);
        client.tick();
        assertEquals(List.of(), texts());

        KeyMapping.press(TOGGLE_KEY);
        client.tick();
        assertEquals(List.of("60 FPS"), texts());

        KeyMapping.press(TOGGLE_KEY);
        KeyMapping.press(TOGGLE_KEY);
        KeyMapping.release(TOGGLE_KEY);
        client.tick();
        // Two presses drained in the same tick toggle twice and leave the HUD visible.
        assertEquals(List.of("60 FPS"), texts());
    }

    @Test
    void statusBoxIsScaledInItsCorner() {
        only();
        assertEquals(List.of(), frame());

        config().enabled = true;
        config().scale = 1.5f;
        config().corner = SprintIndicatorConfig.Corner.BOTTOM_RIGHT;
        // At scale 1.5 the 42 px label becomes 63 and the 9 px line becomes 13 after truncation.
        // Adding 12 of padding gives a 75 by 25 box at x = 427 - 75 - 4 = 348, with the text 6 px
        // inside.
        assertEquals(List.of(
                "fill 348,211 to 423,236 #90000000",
                "text \"Walking\" at 354,217 #FFFFFFFF scale 1.5"), frame());
    }

    @Test
    void statusBoxFollowsCornerAndStatusPrecedence() {
        only();
        config().enabled = true;
        config().corner = SprintIndicatorConfig.Corner.TOP_RIGHT;
        assertEquals("fill 373,4 to 423,21 #90000000", frame().get(0));
        config().corner = SprintIndicatorConfig.Corner.BOTTOM_LEFT;
        assertEquals("fill 4,219 to 54,236 #90000000", frame().get(0));
        config().corner = SprintIndicatorConfig.Corner.RIGHT_MIDDLE;
        // RIGHT_MIDDLE has no case of its own in the status box, so it falls back to the top left.
        assertEquals("fill 4,4 to 54,21 #90000000", frame().get(0));

        KeyMapping.press(SPRINT_KEY);
        assertEquals(List.of("Sprinting"), texts());
        player.setShiftKeyDown(true);
        assertEquals(List.of("Sneaking"), texts());
        player.setSprinting(true);
        // Sprinting outranks sneaking only when the player is actually sprinting, not when the key
        // is merely held.
        assertEquals(List.of("Sprinting"), texts());
        player.getAbilities().flying = true;
        assertEquals(List.of("Flying"), texts());
        KeyMapping.release(SPRINT_KEY);
    }

    @Test
    void hideVanillaPotionEffectsCancelsTheGameIcons() {
        only();
        player.addEffect(effect("Speed", 900, 1));
        // With the potion module off, the only draw left is the game's own effect icon.
        assertEquals(List.of("sprite minecraft:mob_effect/speed 405,4 to 423,22"), frame());

        config().hideVanillaPotionEffects = true;
        assertEquals(List.of(), frame());
    }
}
