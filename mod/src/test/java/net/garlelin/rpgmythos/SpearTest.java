/*
 * Checks the spear retune on the default components of two spears. Each must keep a single attack
 * speed modifier of 1.15 − 4.0 and its damage modifier, and its attack range must grow by 4 with a
 * minimum of 2. charge gives a new player an iron spear facing +z and places an AI-less elk ahead
 * with defence 0. It then pushes the player forward at a fixed speed each tick while the spear is
 * in use, and returns the health the elk lost. A listener records every damage source in HITS,
 * which the test reading it clears first.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The spear retune (ModifyDefaultComponentsEvent) and the kinetic charge on the spear's use ticks. */
class SpearTest {

    static ServerLevel level;
    /**
     * The listener fills this for every LivingDamageEvent.Post in the game, so a test clears it
     * before the hits it inspects.
     */
    static final List<DamageSource> HITS = new ArrayList<>();

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
        NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post event) -> HITS.add(event.getSource()));
    }

    @Test
    void retuneSetsTheSpearsAttackSpeedAndLengthensTheirReach() {
        for (ItemStack spear : List.of(new ItemStack(Items.WOODEN_SPEAR), new ItemStack(Items.NETHERITE_SPEAR))) {
            List<ItemAttributeModifiers.Entry> speed = spear.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                    .filter(entry -> entry.attribute().is(Attributes.ATTACK_SPEED)).toList();
            assertEquals(1, speed.size(), "one attack speed modifier is left");
            // The amount adds to the player's base attack speed of 4.0, leaving 1.15.
            assertEquals(1.15 - 4.0, speed.get(0).modifier().amount(), 1e-6);
            assertTrue(spear.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                    .anyMatch(entry -> entry.attribute().is(Attributes.ATTACK_DAMAGE)), "the damage modifier stays");
            AttackRange range = spear.get(DataComponents.ATTACK_RANGE);
            // Each reach gains 4.0 blocks; the minimum reach is asserted as 2.0.
            assertEquals(4.5F + 4.0F, range.maxReach());
            assertEquals(6.5F + 4.0F, range.maxCreativeReach());
            assertEquals(2.0F, range.minReach());
        }
    }

    /** The player holds the spear out and runs at the mob ahead; returns the mob's health lost. */
    static float charge(double x, double speedPerTick, double mobAhead, int ticks) {
        // Each call joins a new player at its own x; the tests use 0, 100 and 200 so the charges
        // never meet.
        ServerPlayer player = TestGame.join(level, x, 64, 0);
        player.getAttribute(ModAttributes.OFFENCE_LEVEL).setBaseValue(100);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SPEAR));
        player.setYRot(0.0F); // facing +z
        Mob mob = TestGame.spawn(ModEntities.ELK.get(), level, x, 64, mobAhead);
        mob.setNoAi(true);
        mob.getAttribute(ModAttributes.DEFENCE_LEVEL).setBaseValue(0); // every roll lands
        float before = mob.getHealth();
        player.startUsingItem(InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) {
            // The velocity is set again before every tick so it stays at speedPerTick; 0.5 blocks
            // a tick is 10 blocks a second.
            player.setDeltaMovement(new Vec3(0, 0, speedPerTick));
            TestGame.tick(1);
        }
        player.stopUsingItem();
        return before - mob.getHealth();
    }

    @Test
    void chargingPlayerHurtsTheMobInFrontWithKineticDamage() {
        HITS.clear();
        // 0.5 blocks a tick for 20 ticks covers about 10 blocks, bringing the player up to the elk
        // 9 blocks ahead.
        float lost = charge(0, 0.5, 9.0, 20);
        assertTrue(lost > 0.0F, "the charge hurts the mob");
        assertTrue(HITS.stream().anyMatch(source -> source.is(ModDamageTypes.KINETIC_SPEAR)), "kinetic spear damage");
    }

    @Test
    void aChargeTooSlowOrBeforeTheDelayDealsNothing() {
        // 0.1 blocks a tick is 2 blocks a second.
        assertEquals(0.0F, charge(100, 0.1, 6.0, 20), "2 blocks/s is under the spear's 4.6");
        // Only 10 ticks of use, all inside the 12-tick delay.
        assertEquals(0.0F, charge(200, 0.5, 5.0, 10), "the first 12 ticks are the spear's delay");
    }
}
