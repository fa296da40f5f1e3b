/*
 * Checks each HUD module on its own: the text it builds from game state, where its draws land, and
 * how settings change them. The potion and armour tests also pin down timer formats, amplifier
 * numerals, durability forms and colour bands, read from the frame's draw strings.
 */
package com.evrilin.sprintindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModulesTest extends ModTestBase {
    /**
     * Colours as the frame records them, used for the armour durability bands.
     */
    private static final String GREEN = "#FF55FF55";
    private static final String YELLOW = "#FFFFFF55";
    private static final String ORANGE = "#FFFFAA00";
    private static final String RED = "#FFFF5555";

    @Test
    void sprintModuleShowsMovementInPrecedence() {
        only("sprint");
        assertEquals(List.of("Walking"), texts());
        KeyMapping.press(341);
        assertEquals(List.of("Sprinting"), texts());
        player.setShiftKeyDown(true);
        assertEquals(List.of("Sneaking"), texts());
        // Flying outranks both the held sprint key and sneaking.
        player.getAbilities().flying = true;
        assertEquals(List.of("Flying"), texts());
        KeyMapping.release(341);
    }

    @Test
    void clockShowsRealTimeIn24Or12HourForm() throws InterruptedException {
        only("clock");
        // The clock formats at most once a second, so each check waits for the next second.
        Thread.sleep(1100);
        // Hours 00 to 23 with a leading zero, then minutes.
        assertTrue(texts().get(0).matches("([01]\\d|2[0-3]):[0-5]\\d"), texts().toString());

        config().clock24Hour = false;
        Thread.sleep(1100);
        // The 12-hour form has no leading zero, runs 1 to 12 and ends in AM or PM.
        assertTrue(texts().get(0).matches("(1[0-2]|[1-9]):[0-5]\\d (AM|PM)"), texts().toString());
        assertEquals("fill 4,4 to 60,21 #96000000", frame().get(0));
    }

    @Test
    void fpsModuleShowsTheGameFps() {
        only("fps");
        client.fps = 144;
        assertEquals(List.of("144 FPS"), texts());
    }

    @Test
    void pingShowsLatencyOfThePlayersOwnEntry() {
        only("ping");
        assertEquals(List.of("0 ms"), texts());

        ClientPacketListener connection = new ClientPacketListener();
        client.joinWorld(player, false, connection);
        // A new connection without the player's own entry shows Nil; adding an entry with latency
        // 87 then shows 87 ms.
        assertEquals(List.of("Nil"), texts());
        connection.addPlayerInfo(player.getUUID(), new PlayerInfo(87));
        assertEquals(List.of("87 ms"), texts());
    }

    @Test
    void potionEffectsShowTimersInARowWithABoxEach() {
        only("potion");
        config().hideVanillaPotionEffects = true;
        config().potionEffectsCorner = SprintIndicatorConfig.Corner.TOP_LEFT;
        assertEquals(List.of(), frame());

        player.addEffect(effect("Speed", 900, 1));
        player.addEffect(effect("Night Vision", 1300, 0));
        // At 20 ticks a second, 900 ticks give 45s and 1300 give 1:05. Each effect gets its own
        // 52-wide box, with the next one 4 px further on at x = 60.
        assertEquals(List.of(
                "fill 4,4 to 56,21 #96000000",
                "sprite minecraft:mob_effect/speed 11,7 to 22,18",
                "text \"45s\" at 30,8 #FFFFFFFF scale 0.85",
                "fill 60,4 to 112,21 #96000000",
                "sprite minecraft:mob_effect/night_vision 67,7 to 78,18",
                "text \"1:05\" at 84,8 #FFFFFFFF scale 0.85"), frame());

        config().combineBoxes = true;
        // Combined mode replaces the two boxes with one fill spanning both, from 4 to 112.
        assertEquals("fill 4,4 to 112,21 #96000000", frame().get(0));
        assertEquals(1, frame().stream().filter(d -> d.startsWith("fill")).count());
    }

    @Test
    void middleCornerPotionColumnNamesEachEffectOverItsTimer() {
        only("potion");
        config().hideVanillaPotionEffects = true;
        config().potionEffectsCorner = SprintIndicatorConfig.Corner.LEFT_MIDDLE;
        player.addEffect(effect("Speed", 1199, 0));
        player.addEffect(effect("Speed", 1200, 1));
        player.addEffect(effect("Speed", 1300, 9));
        player.addEffect(effect("Speed", 900, 10));
        // In a middle corner each effect shows its name above its timer. Amplifier 0 adds no
        // numeral, 1 gives II, 9 gives X, and 10 prints 11 as a number. 1199 ticks truncate to
        // 59s, and 1200 become 1:00.
        assertEquals(List.of("Speed", "59s", "Speed II", "1:00", "Speed X", "1:05", "Speed 11", "45s"), texts());
        assertTrue(frame().contains("text \"Speed II\" at 33,97 #FFFFFFFF scale 0.85"), String.join("\n", frame()));
    }

    private void wear(ItemStack... armor) {
        for (int i = 0; i < armor.length; i++) {
            // Fills slots from 39 downward: the first stack goes to slot 39, where the helmet sits
            // in the test below, and the next to 38.
            player.getInventory().setItem(39 - i, armor[i]);
        }
    }

    @Test
    void armorListsWornPiecesAndHeldItemWithDurability() {
        only("armor");
        config().armorCorner = SprintIndicatorConfig.Corner.TOP_LEFT;
        player.getInventory().setItem(39, damaged("minecraft:iron_helmet", 165, 20));
        player.getInventory().setItem(36, damaged("minecraft:iron_boots", 195, 150));
        player.getInventory().setItem(0, damaged("minecraft:iron_sword", 250, 100));
        // Remaining durability is max minus damage. 145 of 165 is about 88% and green, 150 of 250
        // is 60% and yellow, and 45 of 195 is about 23% and orange. The default BELOW puts the
        // held item from slot 0 after the armour, and rows sit 30 apart.
        assertEquals(List.of(
                "fill 4,4 to 54,92 #96000000",
                "item minecraft:iron_helmet at 10,7",
                "text \"145\" at 32,13 " + GREEN,
                "item minecraft:iron_boots at 10,37",
                "text \"45\" at 32,43 " + ORANGE,
                "item minecraft:iron_sword at 10,67",
                "text \"150\" at 32,73 " + YELLOW), frame());

        config().armorLayout = SprintIndicatorConfig.Layout.HORIZONTAL;
        config().armorHeldItemPosition = SprintIndicatorConfig.ArmorHeldItemPosition.ABOVE;
        // Horizontally each entry sits 52 px after the previous one, and ABOVE moves the held item
        // to the front.
        assertEquals(List.of(
                "fill 4,4 to 152,30 #96000000",
                "item minecraft:iron_sword at 10,7",
                "text \"150\" at 32,13 " + YELLOW,
                "item minecraft:iron_helmet at 62,7",
                "text \"145\" at 84,13 " + GREEN,
                "item minecraft:iron_boots at 114,7",
                "text \"45\" at 136,13 " + ORANGE), frame());
    }

    @Test
    void armorDurabilityTextFollowsTheDisplaySetting() {
        only("armor");
        config().armorCorner = SprintIndicatorConfig.Corner.TOP_LEFT;
        wear(damaged("minecraft:iron_helmet", 165, 20), damaged("minecraft:iron_chestplate", 240, 250));
        config().armorShowMaxDurability = true;
        // The chestplate's damage of 250 exceeds its 240 maximum, and its remaining count shows as
        // 0.
        assertEquals(List.of("145/165", "0/240"), texts());

        config().armorDurabilityDisplay = SprintIndicatorConfig.ArmorDurabilityDisplay.PERCENTAGE;
        // 145 / 165 is 87.9%, shown as 88%.
        assertEquals(List.of("88%", "0%"), texts());

        config().armorDurabilityDisplay = SprintIndicatorConfig.ArmorDurabilityDisplay.BAR;
        // BAR mode draws a 20-wide grey track with the coloured part over it, 18 px for 88%. At 0%
        // only the track is drawn, and with no text the box narrows to 28.
        assertEquals(List.of(
                "fill 4,4 to 32,62 #96000000",
                "item minecraft:iron_helmet at 10,7",
                "fill 8,26 to 28,29 #FF555555",
                "fill 8,26 to 26,29 " + GREEN,
                "item minecraft:iron_chestplate at 10,37",
                "fill 8,56 to 28,59 #FF555555"), frame());
    }

    @Test
    void armorColourBandsIncludeEachBoundaryInTheLowerBand() {
        only("armor");
        wear(damaged("a", 100, 39), damaged("b", 100, 40), damaged("c", 100, 69), damaged("d", 100, 70));
        // 61% remaining is green and 60% yellow, 31% yellow and 30% orange, so each boundary falls
        // in the lower band.
        assertEquals(List.of(GREEN, YELLOW, YELLOW, ORANGE), colours());

        wear(damaged("a", 100, 89), damaged("b", 100, 90), damaged("c", 100, 100), ItemStack.EMPTY);
        // 11% is orange, while 10% and 0% are red; the empty slot draws no text, leaving three
        // colours.
        assertEquals(List.of(ORANGE, RED, RED), colours());
    }

    private List<String> colours() {
        // The colour is the last token of each text draw.
        return frame().stream().filter(d -> d.startsWith("text")).map(d -> d.substring(d.lastIndexOf(' ') + 1)).toList();
    }

    @Test
    void armorDrawsNothingWithoutArmourOrADamageableHeldItem() {
        only("armor");
        player.getInventory().setItem(0, new ItemStack("minecraft:stone", 0));
        // A stack with maximum 0 is not damageable, so with no armour nothing is drawn.
        assertEquals(List.of(), frame());

        player.getInventory().setItem(0, damaged("minecraft:iron_sword", 250, 0));
        config().armorShowHeldItem = false;
        // With the held item hidden, an undamaged sword and no armour leave nothing to draw.
        assertEquals(List.of(), frame());
    }
}
