package net.garlelin.rpgmythos.entity;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.garlelin.rpgmythos.TestGame;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/** The mob tests' playground: a cleared overworld, sturdy players, a record of who got hurt by what, ticks until something happens. */
final class MobArena {

    /** Every hit that took health this JVM: the victim and the source. */
    record Hit(LivingEntity victim, DamageSource source, float damage) {}

    /**
     * The list is shared by every test in the JVM and emptied on each level() call.
     */
    private static final List<Hit> HITS = new ArrayList<>();
    private static boolean listening;

    private MobArena() {
    }

    /** The overworld with nothing in it (players leave, entities are removed), at the given time of day. */
    static ServerLevel level(long dayTime) {
        ServerLevel level = TestGame.overworld();
        // Iterate over a copy, since removing entities changes the level's own collection.
        for (Entity entity : List.copyOf(level.getAllEntities())) {
            // Players leave through the player list. Every other entity is discarded.
            if (entity instanceof ServerPlayer player) TestGame.minecraftServer().getPlayerList().remove(player);
            else entity.discard();
        }
        level.setDayTime(dayTime);
        // The listener is added only once. A second listener would record every hit twice.
        if (!listening) {
            listening = true;
            // Post fires after the damage is applied, and getNewDamage is the amount after
            // reductions.
            NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post event) ->
                    HITS.add(new Hit(event.getEntity(), event.getSource(), event.getNewDamage())));
        }
        HITS.clear();
        return level;
    }

    /** A player who can take many hits joins at the spot. */
    static ServerPlayer sturdyPlayer(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = TestGame.join(level, x, y, z);
        // Raise the base max health first, because setHealth is clamped to max health.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0);
        player.setHealth(1000.0F);
        return player;
    }

    /** How many of the item the player carries. */
    static int count(ServerPlayer player, Item item) {
        return player.getInventory().getNonEquipmentItems().stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    static List<Hit> hitsOn(LivingEntity victim) {
        // Compares by identity, not equality.
        return HITS.stream().filter(hit -> hit.victim() == victim).toList();
    }

    /**
     * The player strikes the mob with a bare-hand hit of the given strength; the player's combat rolls are seeded
     * 0, 1, 2... until one lands. Returns the seed of the landing roll.
     */
    static long playerStrikes(ServerLevel level, ServerPlayer player, LivingEntity mob, float amount) {
        // Tries up to 200 seeds before giving up.
        for (long seed = 0; seed < 200; seed++) {
            player.getRandom().setSeed(seed);
            if (mob.hurtServer(level, level.damageSources().playerAttack(player), amount)) return seed;
        }
        fail("no roll of the player's landed on " + mob);
        // fail throws. The return is there only because the method must return a long.
        return -1;
    }

    /** Runs ticks until the condition holds; fails after max ticks. Returns the ticks it took. */
    static int tickUntil(String what, int max, BooleanSupplier condition) {
        for (int ticks = 0; ticks < max; ticks++) {
            if (condition.getAsBoolean()) return ticks;
            TestGame.tick(1);
        }
        // One last check, so a condition met by the final tick still counts.
        if (condition.getAsBoolean()) return max;
        fail(what + " did not happen within " + max + " ticks");
        return max;
    }
}
