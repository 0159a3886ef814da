/*
 * Tests the stun effect on the client dist. One client start gives an integrated server, and the
 * client's own player joins at (100, 64, 0); both tests share that level and player. The mob test
 * ticks a knocked-back warg through stillness, a refused hit and expiry. The player test presses
 * real key mappings so the client tick turns them into input. It then checks the server side with
 * direct attack calls, interact events posted on the NeoForge bus, and real interactions. Tick
 * counts are measured from the moment the effect is added.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.entity.HarpyEntity;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Stun stops a mob's movement and attacks, cancels a stunned player's input and actions, and wears off. */
class StunTest {

    static ServerLevel level;
    /**
     * The first player to join after TestGame.client() is the client's own, so this join must come
     * first: the LocalPlayer read in the second test mirrors this player.
     */
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // Must run before overworld(), since the server only exists once the loader has started.
        TestGame.client();
        level = TestGame.overworld();
        player = TestGame.join(level, 100, 64, 0); // the client's own player
    }

    @Test
    void stunnedMobStandsStillCannotHitAndRecovers() {
        // A separate victim at the origin, far from the client's player at x = 100, so the warg is
        // not aimed at the client player.
        ServerPlayer victim = TestGame.join(level, 0, 64, 0);
        Mob warg = TestGame.spawn(ModEntities.WARG.get(), level, 4, 64, 0);
        warg.setTarget(victim);
        // The checks below expect the effect to still hold 16 ticks after this line and to be gone
        // by tick 20.
        warg.addEffect(new MobEffectInstance(ModEffects.STUN, StunEffect.DEFAULT_DURATION_TICKS));
        warg.setDeltaMovement(0.8, 0.0, 0.3); // the blow that stunned it knocks it back
        // Checked before any tick, so the speed change must apply as soon as the effect is added.
        assertEquals(0.0, warg.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        // The velocity set above plays out during these 11 ticks, and the position is sampled only
        // afterwards, so the knockback drift is not counted as walking.
        TestGame.tick(11); // past the knockback grace window
        double x = warg.getX();
        double z = warg.getZ();
        TestGame.tick(5);
        // Only X and Z must stay put over the 5 ticks; Y is not checked, so settling to the ground
        // is allowed.
        assertEquals(x, warg.getX(), 1e-9);
        assertEquals(z, warg.getZ(), 1e-9);

        float health = victim.getHealth();
        // Called directly instead of waiting for the AI, so the result doesn't depend on the
        // warg's goals choosing to attack; false with unchanged health means the hit was refused.
        assertFalse(warg.doHurtTarget(level, victim));
        assertEquals(health, victim.getHealth());

        // 11 + 5 + 4 = 20 ticks after the effect was added, by which time it must have worn off.
        TestGame.tick(4);
        assertFalse(warg.hasEffect(ModEffects.STUN));
        // Compared with the base value rather than a literal, so any leftover speed modifier after
        // expiry would show.
        assertEquals(warg.getAttributeBaseValue(Attributes.MOVEMENT_SPEED), warg.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void stunnedPlayerKeysAttacksAndUsesDoNothing() {
        Options options = TestGame.minecraft().options;
        LocalPlayer local = TestGame.localPlayer();
        // Two blocks east of the client's player, close enough for the aimed attack and for the
        // block below it used in the RightClickBlock event.
        Mob warg = TestGame.spawn(ModEntities.WARG.get(), level, 102, 64, 0);
        // Forward is held before the stun, so the zero checks below show the stun overrides a key
        // that is really down.
        TestGame.press(options.keyUp);
        TestGame.tick(1);
        // zza is the client's forward input; a positive value after one tick shows the key reaches
        // movement while unstunned.
        assertTrue(local.zza > 0.0F);

        // 100 ticks outlast everything below (30 + 1 ticks) until the effect is removed by hand at
        // the end.
        player.addEffect(new MobEffectInstance(ModEffects.STUN, 100));
        TestGame.tick(30);
        // Every movement key must read as released even though keyUp is still down.
        assertEquals(Input.EMPTY, local.input.keyPresses);
        assertEquals(0.0F, local.zza);
        // Released while still stunned so the held key doesn't carry into later steps or tests.
        TestGame.release(options.keyUp);

        // The attack click is cancelled on the client (it never starts), and the server refuses the attack too.
        TestGame.aimAt(warg);
        TestGame.press(options.keyAttack);
        TestGame.tick(1);
        TestGame.release(options.keyAttack);
        // A swing resets the attack strength ticker, so a scale of exactly 1 shows the client
        // never swung.
        assertEquals(1.0F, local.getAttackStrengthScale(0.0F));
        float health = warg.getHealth();
        // These server-side calls bypass the client's cancel, so they check that the server
        // refuses the attack on its own.
        player.attack(warg);
        assertEquals(health, warg.getHealth());
        assertFalse(warg.hurtServer(level, player.damageSources().playerAttack(player), 4.0F));
        assertEquals(health, warg.getHealth());

        // Covers both kinds of use with a different hand each, so cancelling must not depend on
        // hand or kind.
        List<PlayerInteractEvent> uses = List.of(
                new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND),
                new PlayerInteractEvent.RightClickBlock(player, InteractionHand.OFF_HAND, warg.blockPosition().below()));
        for (PlayerInteractEvent use : uses) {
            // post returns the posted event; the cast exposes isCanceled, and the class name
            // labels which event failed.
            assertTrue(((ICancellableEvent) NeoForge.EVENT_BUS.post(use)).isCanceled(), use.getClass().getSimpleName());
        }

        // Neither can they hand a harpy a diamond, nor pick an herb (which breaks at the first blow).
        HarpyEntity harpy = TestGame.spawn(ModEntities.HARPY.get(), level, 100, 64, 2);
        // With one diamond in hand, a count still at 1 afterwards shows the harpy took nothing.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        BlockPos herb = new BlockPos(98, 64, 0);
        // The ground block is placed before the herb so the herb goes onto a block beneath it.
        level.setBlockAndUpdate(herb.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(herb, ModBlocks.WILD_MENTAYS_LEAF.get().defaultBlockState());
        // PASS means the interaction did nothing rather than being consumed.
        assertEquals(InteractionResult.PASS, TestGame.interact(player, harpy));
        assertFalse(harpy.isAdmiring());
        assertEquals(1, player.getMainHandItem().getCount());
        // The herb breaks at the first blow, so one start-destroy action would remove it; its
        // still being there means the action was refused.
        TestGame.startBreaking(player, herb);
        assertTrue(level.getBlockState(herb).is(ModBlocks.WILD_MENTAYS_LEAF.get()));

        // After removal the same kinds of checks flip, showing the refusals above come from the
        // stun and not from setup.
        player.removeEffect(ModEffects.STUN);
        assertFalse(((ICancellableEvent) NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))).isCanceled());
        assertEquals(InteractionResult.SUCCESS, TestGame.interact(player, harpy));
        assertTrue(harpy.isAdmiring());
        TestGame.startBreaking(player, herb);
        // Air after a single start action confirms the instant break that the stunned check relied
        // on.
        assertTrue(level.getBlockState(herb).isAir());
    }
}
