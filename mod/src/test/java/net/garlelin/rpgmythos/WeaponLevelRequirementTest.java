/*
 * Tests the offence level gate on weapons, on the dedicated server dist. attackWith joins a fresh
 * player at its own spot, sets its offence level, puts the weapon in the selected slot, spawns a
 * cave goblin beside it and attacks once. A listener records whether that attack's
 * AttackEntityEvent ended cancelled. The tests read this flag together with goblin health, the
 * main hand, nearby item entities and the player's system messages.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.entity.CaveGoblinEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player under a weapon's offence level has the attack cancelled and the weapon dropped, with the message. */
class WeaponLevelRequirementTest {

    static ServerLevel level;
    /**
     * Players joined so far, shared by both tests; each attack spot is 50 times the incremented
     * count (x = 50, 100, 150 ...), so drops near one player never lie near another.
     */
    static int joined;
    /** Whether the last attack event came out of the bus cancelled. */
    static boolean attackCancelled;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
        // LOWEST priority with receiveCancelled true runs after other handlers and still sees
        // cancelled events; each post overwrites the flag, so it always reflects the latest
        // attack.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, AttackEntityEvent.class, event -> attackCancelled = event.isCanceled());
    }

    /** A player at this offence level, holding the weapon, attacks a cave goblin; returns the player. */
    private static ServerPlayer attackWith(Item weapon, int offenceLevel, CaveGoblinEntity[] target) {
        double x = 50 * ++joined;
        ServerPlayer player = TestGame.join(level, x, 64, 900);
        // Set as the attribute's base value, so the gate must read the attribute to see it.
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(offenceLevel);
        player.getInventory().setItem(player.getInventory().getSelectedSlot(), new ItemStack(weapon));
        // 1.5 blocks east of the player, within melee reach.
        target[0] = TestGame.spawn(ModEntities.CAVE_GOBLIN.get(), level, x + 1.5, 64, 900);
        // 40 ticks let the new player's attack strength recharge before the single attack.
        TestGame.tick(40);
        player.attack(target[0]);
        return player;
    }

    private static List<ItemEntity> droppedNear(ServerPlayer player) {
        // The player's block inflated by 5 in every direction; the predicate accepts every item
        // entity.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(player.blockPosition()).inflate(5), e -> true);
    }

    @Test
    void underLevelAttackIsCancelledAndWeaponDroppedWithMessage() {
        CaveGoblinEntity[] goblin = new CaveGoblinEntity[1];
        // One below the 13 the expected message names.
        ServerPlayer player = attackWith(ModItems.MITHRIL_SWORD.get(), 12, goblin);
        assertTrue(attackCancelled);
        // Full health shows no damage went through.
        assertEquals(goblin[0].getMaxHealth(), goblin[0].getHealth());
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(droppedNear(player).stream().anyMatch(item -> item.getItem().is(ModItems.MITHRIL_SWORD.get())));
        assertEquals(List.of("You need Offence Level 13 to wield this."),
                player.getSystemMessages().stream().map(Component::getString).toList());

        // An iron sword at 9 expects a requirement of 10, so vanilla items are gated too; the flag
        // now reflects this second attack.
        ServerPlayer vanilla = attackWith(Items.IRON_SWORD, 9, goblin);
        assertTrue(vanilla.getMainHandItem().isEmpty(), "vanilla weapons have levels too");
        assertEquals(List.of("You need Offence Level 10 to wield this."),
                vanilla.getSystemMessages().stream().map(Component::getString).toList());
    }

    @Test
    void atTheLevelTheWeaponStaysAndTheAttackGoesOn() {
        CaveGoblinEntity[] goblin = new CaveGoblinEntity[1];
        // Exactly the required 13 passes: the requirement is inclusive.
        ServerPlayer player = attackWith(ModItems.MITHRIL_SWORD.get(), 13, goblin);
        assertTrue(player.getMainHandItem().is(ModItems.MITHRIL_SWORD.get()));
        assertTrue(player.getSystemMessages().isEmpty());
        assertTrue(droppedNear(player).isEmpty());
        assertFalse(attackCancelled);
    }
}
