/*
 * When a creaking heart block is broken on the server, hurts every living Creaking in a box around
 * it with magic damage equal to its own max health. Each one is marked in CreakingHeartKillTracker
 * before the hit, so the death listener that consumes the mark already sees it when the lethal
 * damage triggers the death.
 */
package net.garlelin.rpgmythos.creaking_tweaks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class CreakingHeartBreakHandler {

    // search radius around the heart for creakings to kill
    private static final double LINK_SEARCH_RADIUS = 34.0D;

    @SubscribeEvent
    public static void onHeartBroken(BreakBlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!event.getState().is(Blocks.CREAKING_HEART)) {
            return;
        }

        // The search region is the heart's one-block box grown 34 blocks on every axis, a 69-block
        // cube, so its corners reach farther than 34 blocks in a straight line.
        BlockPos heartPos = event.getPos();

        // radius check for creakings
        List<Creaking> nearby = serverLevel.getEntitiesOfClass(
                Creaking.class,
                new AABB(heartPos).inflate(LINK_SEARCH_RADIUS)
        );

        for (Creaking creaking : nearby) {
            if (!creaking.isAlive()) {
                continue;
            }

            // mark heart kill so respawn handler knows
            CreakingHeartKillTracker.markHeartKill(creaking.getUUID());

            // do magic damage
            float lethalDamage = creaking.getMaxHealth();
            // The damage equals the current max health, for example 250 after the health handler
            // has run, so a Creaking at full health is brought to zero unless the damage is
            // reduced.
            creaking.hurtServer(serverLevel, serverLevel.damageSources().magic(), lethalDamage);
        }
    }
}
