/*
 * Tests, in a server-only game, that damage from melee, explosions and thrown spears is replaced
 * by rolls from offence, defence and power stats. It also checks the accuracy gate, the halving of
 * spam hits, sweeps and the mace smash cap on top of those rolls. fighter() places each player 50
 * blocks further along x through nextX, sets offence level 100, equips the weapon, ticks and seeds
 * the player's random. mob() adds an AI-less, seeded mob two blocks away. hit() measures damage as
 * health lost, so results are checked against ranges of rolled values rather than the amount
 * passed in.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.entity.ThrownSpearEntity;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hits are rolled from offence, defence and power stats (LivingIncomingDamageEvent, CombatRollHandler). */
class CombatRollTest {

    static ServerLevel level;
    static double nextX;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    static void set(LivingEntity entity, Holder<Attribute> attribute, double value) {
        entity.getAttribute(attribute).setBaseValue(value);
    }

    /** A player with offence level 100 holding the weapon; a tick puts its stats on. Each test stands apart. */
    static ServerPlayer fighter(Item weapon) {
        nextX += 50;
        ServerPlayer player = TestGame.join(level, nextX, 64, 0);
        set(player, ModAttributes.OFFENCE_LEVEL, 100);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        TestGame.tick(1);
        player.getRandom().setSeed(11L);
        return player;
    }

    static <T extends Mob> T mob(EntityType<T> type, ServerPlayer near) {
        T mob = TestGame.spawn(type, level, near.getX() + 2, 64, near.getZ());
        mob.setNoAi(true);
        mob.getRandom().setSeed(7L);
        return mob;
    }

    /** The health the target loses to the hit. */
    static float hit(LivingEntity target, DamageSource source, float amount) {
        float before = target.getHealth();
        target.hurtServer(level, source, amount);
        return before - target.getHealth();
    }

    /**
     * Passes the player's attack damage attribute as the amount, as a vanilla swing would; the
     * roll replaces it.
     */
    static float melee(ServerPlayer player, LivingEntity target) {
        return hit(target, level.damageSources().playerAttack(player),
                (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void meleeExplosionAndMobWeaponHitsAreRolledFromStats() {
        // Mithril sword: power stat 6.5 at power level 1 -> 6.5 x [1, 1.01] + [0, 0.05); vanilla would deal 7
        ServerPlayer player = fighter(ModItems.MITHRIL_SWORD.get());
        // The range 6.5 to below 6.62 holds the top value 6.5 × 1.01 + 0.05 = 6.615.
        float melee = melee(player, mob(ModEntities.GOBLIN.get(), player));
        assertTrue(melee >= 6.5F && melee < 6.62F, "melee " + melee);

        // an explosion without an attacker rolls the fallback stats: power 25 at level 15 -> [25, 29.5)
        Mob hobgoblin = mob(ModEntities.HOBGOBLIN.get(), player);
        // Neither a direct source nor an attacker is given; the 4 passed in is replaced by the
        // fallback roll.
        float blast = hit(hobgoblin, level.damageSources().explosion(null, null), 4.0F);
        assertTrue(blast >= 25.0F && blast < 29.5F, "explosion " + blast);

        // a hobgoblin's thrown spear: weapon power 9 + 4 of the stone spear it holds, at power level 7 -> [13, 13.91];
        // vanilla would deal 6
        ThrownSpearEntity spear = new ThrownSpearEntity(level, hobgoblin, ItemStack.EMPTY);
        // Placed 1.5 blocks before the player on x, one block up, and sent toward it at one block
        // a tick.
        spear.setPos(player.getX() - 1.5, 65, player.getZ());
        spear.setDeltaMovement(1.0, 0.0, 0.0);
        level.addFreshEntity(spear);
        // At most ten ticks; the loop ends once the spear is removed after striking.
        for (int i = 0; i < 10 && !spear.isRemoved(); i++) TestGame.tick(1);
        // The player starts at 20 health, so the damage is 20 minus its health now.
        float thrown = 20.0F - player.getHealth();
        assertTrue(thrown >= 13.0F && thrown < 13.92F, "spear " + thrown);
    }

    @Test
    void accuracyGateCancelsHitsThatRollBelowTheDefence() {
        // Bare hands, with offence level cut back to 1 after fighter set it to 100, keep the
        // offence roll small.
        ServerPlayer player = fighter(Items.AIR);
        set(player, ModAttributes.OFFENCE_LEVEL, 1);
        for (int i = 0; i < 3; i++) {
            Mob guard = mob(ModEntities.GOBLIN.get(), player);
            set(guard, ModAttributes.DEFENCE_LEVEL, 100);
            set(guard, ModAttributes.ARMOUR_DEFENCE_STAT, 1000);
            // Three separate guards must all take 0, so one lucky miss cannot hide a broken gate.
            assertEquals(0.0F, melee(player, guard), "offence roll <= 1.2 against a defence roll up to 1020");
        }
    }

    @Test
    void spamHitsBeforeTheCooldownHalveTheDamageEachTime() {
        ServerPlayer player = fighter(ModItems.MITHRIL_SWORD.get());
        for (int spam = 0; spam < 3; spam++) {
            if (spam > 0) TestGame.tick(1); // a swing a tick, well inside the cooldown
            float lost = melee(player, mob(ModEntities.GOBLIN.get(), player));
            // Hit n, counted from 0, is expected at 0.5^n of a full roll: whole, then half, then a
            // quarter.
            double scale = Math.pow(0.5, spam);
            // The -1e-4 leaves room for float rounding at the lower bound.
            assertTrue(lost >= 6.5 * scale - 1e-4 && lost < 6.62 * scale, "hit " + spam + ": " + lost);
        }
        TestGame.tick(13); // the sword's 1.6 attacks a second recharge in 12.5 ticks
        // After the rest the next hit is back in the full range on a fresh goblin.
        float rested = melee(player, mob(ModEntities.GOBLIN.get(), player));
        assertTrue(rested >= 6.5F && rested < 6.62F, "after the cooldown " + rested);
    }

    @Test
    void theTargetsOfOneSweepAllTakeTheFullHit() {
        ServerPlayer player = fighter(ModItems.MITHRIL_SWORD.get());
        // Three targets hit in the same tick count as one swing, so none is halved as the spam
        // hits above are.
        for (int target = 0; target < 3; target++) {
            float lost = melee(player, mob(ModEntities.GOBLIN.get(), player)); // one tick: one swing
            assertTrue(lost >= 6.5F && lost < 6.62F, "target " + target + ": " + lost);
        }
    }

    @Test
    void maceSmashDamageIsCappedAt150() {
        ServerPlayer player = fighter(Items.MACE);
        Mob[] targets = {mob(ModEntities.HOBGOBLIN.get(), player), mob(ModEntities.HOBGOBLIN.get(), player)};
        for (Mob target : targets) {
            set(target, Attributes.MAX_HEALTH, 1000);
            target.setHealth(1000);
        }
        // a smash (fallen more than 1.5 blocks) with a big vanilla amount: mace power 6 x 100 -> capped
        player.fallDistance = 3.0;
        assertEquals(150.0F, hit(targets[0], level.damageSources().playerAttack(player), 100.0F), 1e-3);
        player.fallDistance = 0.0;
        // With the fall reset and 13 ticks for the cooldown, the second target takes a plain full
        // hit, which must reach 600.
        TestGame.tick(13);
        assertTrue(hit(targets[1], level.damageSources().playerAttack(player), 100.0F) >= 600.0F, "no smash, no cap");
    }
}
