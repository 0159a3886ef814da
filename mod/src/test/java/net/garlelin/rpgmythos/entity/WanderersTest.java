/*
 * Tests the adventurer, harpy and seabug in MobArena's cleared overworld. It covers fights against
 * a goblin with 500 health, trading and bartering through player interaction, and seabug attacks
 * from a water pool. sturdyGoblin builds the prey and sea builds the pool; sea calls
 * MobArena.level itself, so it must come first in a test just as MobArena.level does elsewhere.
 * Fights seed the mob's random source, then wait with MobArena.tickUntil on the hit record, a
 * target or an entity's state.
 */
package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Adventurer, harpy and seabug: mobs that fight other mobs, trade or barter, or hunt from the water. */
class WanderersTest {

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    /** A goblin that survives a long fight (the prey of the tests). */
    static GoblinEntity sturdyGoblin(ServerLevel level, double x, double y, double z) {
        GoblinEntity goblin = TestGame.spawn(ModEntities.GOBLIN.get(), level, x, y, z);
        // The maximum is raised before setHealth because setHealth is clamped to the current
        // maximum; in the other order the goblin would keep its default health.
        goblin.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500.0);
        goblin.setHealth(500.0F);
        return goblin;
    }

    @Test
    void adventurerFightsMonstersAndDrinksWhenHurt() {
        ServerLevel level = MobArena.level(6000L);
        AdventurerEntity adventurer = TestGame.spawn(ModEntities.ADVENTURER.get(), level, 0, 64, 0);
        GoblinEntity goblin = sturdyGoblin(level, 6, 64, 0);
        adventurer.getRandom().setSeed(18);
        // Only hits credited to the adventurer end the wait.
        MobArena.tickUntil("the adventurer's blow", 300, () -> MobArena.hitsOn(goblin).stream()
                .anyMatch(hit -> hit.source().getEntity() == adventurer));
        assertEquals(goblin, adventurer.getTarget());

        // Drops the adventurer to 5 health to trigger drinking.
        adventurer.setHealth(5.0F);
        MobArena.tickUntil("the drink", 40, adventurer::isDrinking);
        MobArena.tickUntil("the drink's end", 80, () -> !adventurer.isDrinking());
        // Health above 10 after starting from 5 shows the drink healed more than 5.
        assertTrue(adventurer.getHealth() > 10.0F, "healed to " + adventurer.getHealth());
    }

    @Test
    void adventurerTradesWhenNotFighting() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 64, 0);
        AdventurerEntity adventurer = TestGame.spawn(ModEntities.ADVENTURER.get(), level, 2, 64, 0);
        // Three cooked beef in hand, of which one is paid in the trade.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_BEEF, 3));
        assertEquals(InteractionResult.SUCCESS, TestGame.interact(player, adventurer));
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, player.containerMenu);
        assertTrue(menu.tradeOnce(player, 2)); // one cooked beef for four glowstone dust
        assertEquals(4, MobArena.count(player, Items.GLOWSTONE_DUST));
        // 4 dust gained and 2 beef left confirm exactly one trade went through.
        assertEquals(2, player.getMainHandItem().getCount());

        sturdyGoblin(level, 6, 64, 0);
        // A goblin 6 blocks away gives the adventurer a target, which must be set within 200
        // ticks.
        MobArena.tickUntil("the adventurer turning on the goblin", 200, () -> adventurer.getTarget() != null);
        // With a target set, the same interaction that opened trading must now PASS.
        assertEquals(InteractionResult.PASS, TestGame.interact(player, adventurer), "busy fighting");
    }

    @Test
    void harpyHuntsMonstersAndCarriesSmallOnesOff() {
        ServerLevel level = MobArena.level(6000L);
        HarpyEntity harpy = TestGame.spawn(ModEntities.HARPY.get(), level, 0, 80, 0);
        GoblinEntity goblin = sturdyGoblin(level, 8, 80, 0);
        harpy.getRandom().setSeed(19);
        // The goblin is 8 blocks away at the same height; the harpy must target it within 100
        // ticks and already be flying at that moment.
        MobArena.tickUntil("the harpy going for the goblin", 100, () -> harpy.getTarget() == goblin);
        assertTrue(harpy.isFlying(), "it takes wing to hunt");
        // The grab shows as the goblin riding the harpy.
        MobArena.tickUntil("the grab", 3000, () -> goblin.getVehicle() == harpy);
        assertTrue(MobArena.hitsOn(goblin).stream().anyMatch(hit -> hit.source().getEntity() == harpy), "it struck first");
        // The goblin started at y 80, so above 84 means it was lifted more than 4 blocks within 60
        // ticks of the grab.
        MobArena.tickUntil("the goblin carried up", 60, () -> goblin.getY() > 84.0);
    }

    @Test
    void harpyBartersADiamondForOre() {
        ServerLevel level = MobArena.level(6000L);
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 80, 0);
        HarpyEntity harpy = TestGame.spawn(ModEntities.HARPY.get(), level, 2, 80, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND, 2));
        assertEquals(InteractionResult.SUCCESS, TestGame.interact(player, harpy));
        // Two diamonds were in hand, so one left means the harpy took exactly one.
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(harpy.isAdmiring());
        // Admiring is set right after the interaction, and the barter is treated as done once it
        // clears.
        MobArena.tickUntil("the barter", 200, () -> !harpy.isAdmiring());
        List<Item> ores = List.of(ModItems.RAW_MITHRIL.get(), ModItems.MITHRIL_INGOT.get(),
                ModItems.RAW_ADAMANTITE.get(), ModItems.ADAMANTITE_INGOT.get());
        // Item entities within 8 blocks of the harpy's box count as what it threw, and each must
        // be one of the four ores.
        List<ItemEntity> thrown = level.getEntitiesOfClass(ItemEntity.class, harpy.getBoundingBox().inflate(8.0), e -> true);
        assertFalse(thrown.isEmpty(), "the harpy throws its trade");
        thrown.forEach(item -> assertTrue(ores.contains(item.getItem().getItem()), item.getItem().toString()));
        assertTrue(harpy.getOffhandItem().isEmpty(), "the diamond is kept");
    }

    /** A pool of water at y 62 around the origin. */
    static ServerLevel sea() {
        ServerLevel level = MobArena.level(6000L);
        // 61 by 61 blocks of water, from -30 to 30 inclusive in x and z, all at y 62.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-30, 62, -30), new BlockPos(30, 62, 30))) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        }
        return level;
    }

    @Test
    void seabugAttacksBoats() {
        ServerLevel level = sea();
        ServerPlayer player = MobArena.sturdyPlayer(level, 0, 62, 0);
        Boat boat = TestGame.spawn(EntityType.OAK_BOAT, level, 0, 62, 0);
        // The player rides the boat, so an attack on the boat can also reach the rider.
        player.startRiding(boat, true, true);
        SeabugEntity seabug = TestGame.spawn(ModEntities.SEABUG.get(), level, 6, 62, 0);
        seabug.getRandom().setSeed(20);
        // Damage above 0 on the boat marks the attack on it.
        MobArena.tickUntil("the attack on the boat", 300, () -> boat.getDamage() > 0.0F);
        // The rider's hit must follow within 2 ticks of the attack on the boat.
        MobArena.tickUntil("the rider hurt", 2, () -> !MobArena.hitsOn(player).isEmpty());
        assertEquals(seabug, MobArena.hitsOn(player).get(0).source().getEntity());
        TestGame.tick(25);
        assertEquals(1, MobArena.hitsOn(player).size(), "the next attack waits out the 20-tick cooldown");
    }

    @Test
    void seabugLeapsOutOfTheWater() {
        ServerLevel level = sea();
        ServerPlayer player = MobArena.sturdyPlayer(level, 10, 62, 0);
        SeabugEntity seabug = TestGame.spawn(ModEntities.SEABUG.get(), level, 0, 62, 0);
        seabug.getRandom().setSeed(21);
        // The player keeps ten blocks off until the seabug leaps.
        for (int i = 0; i < 3000 && seabug.getDeltaMovement().y < 0.3; i++) {
            player.setPos(seabug.getX() + 10.0, 62, seabug.getZ());
            TestGame.tick(1);
        }
        // Fails if all 3000 ticks passed without that upward speed.
        assertTrue(seabug.getDeltaMovement().y >= 0.3, "the seabug leapt");
        // The seabug starts at y 62, so above 64 means it rose more than two blocks within 20
        // ticks.
        MobArena.tickUntil("the seabug rising out of the water", 20, () -> seabug.getY() > 64.0);
        MobArena.tickUntil("the landing on the player", 60, () -> !MobArena.hitsOn(player).isEmpty());
        // The first hit on the player must be credited to the seabug.
        assertEquals(seabug, MobArena.hitsOn(player).get(0).source().getEntity());
    }
}
