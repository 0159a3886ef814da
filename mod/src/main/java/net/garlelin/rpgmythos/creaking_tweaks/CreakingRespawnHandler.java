package net.garlelin.rpgmythos.creaking_tweaks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CreakingHeartBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class CreakingRespawnHandler {

    /**
     * Revives a dying Creaking at its own heart unless the death came from a heart break. Every
     * path where the death stands drops its attack cooldown entry.
     */
    @SubscribeEvent
    public static void onCreakingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Creaking creaking)) {
            return;
        }

        if (creaking.level().isClientSide()) {
            return;
        }

        // 0. HEART BREAK CHECK: if this death was caused by player breaking the heart,
        // skip teleport logic and let the death stand. returns true if this death is "heart kill"
        boolean isHeartKill = CreakingHeartKillTracker.consumeHeartKill(creaking.getUUID());
        // Checked first so a marked Creaking is never revived, whatever state its home is in.
        if (isHeartKill) {
            // clear cache
            CreakingCombatHandler.clearCacheForEntity(creaking.getUUID());
            return;
        }

        // 1. VALIDATION: check if that creaking even has a home
        BlockPos homePos = creaking.getHomePos();
        if (homePos == null) {
            // if no home position clear cache just to be safe
            CreakingCombatHandler.clearCacheForEntity(creaking.getUUID());
            return;
        }

        // 2. VALIDATION: is the heart still there?
        BlockEntity be = creaking.level().getBlockEntity(homePos);
        if (!(be instanceof CreakingHeartBlockEntity heart)) {
            // if the heart is air (broken) death stands so safe to clear cache immediately
            CreakingCombatHandler.clearCacheForEntity(creaking.getUUID());
            return;
        }

        // 3. VALIDATION: is the heart related to our guy who died?
        if (!heart.isProtector(creaking)) {
            // if he has a home but its not his we still want to kill him
            CreakingCombatHandler.clearCacheForEntity(creaking.getUUID());
            return;
        }

        // CANCEL DEATH
        event.setCanceled(true);
        // Cancelling the death leaves health at zero, so it is refilled to max.
        creaking.setHealth(creaking.getMaxHealth());

        // REGEN
        if (creaking.level() instanceof ServerLevel serverLevel) {

            serverLevel.sendParticles(ParticleTypes.POOF,
                    creaking.getX(), creaking.getY() + 1.0, creaking.getZ(), 25, 0.3, 0.5, 0.3, 0.02);
            // Effects play at the death spot, before the teleport.
            serverLevel.playSound(null, creaking.blockPosition(),
                    SoundEvents.CREAKING_SWAY, SoundSource.HOSTILE, 1.0f, 1.0f);

            // reset position within 12 block radius
            int radius = 12;
            // Offsets of -12 to 12 inclusive give a 25 by 25 block area around the home.
            int randomX = homePos.getX() + creaking.getRandom().nextIntBetweenInclusive(-radius, radius);
            int randomZ = homePos.getZ() + creaking.getRandom().nextIntBetweenInclusive(-radius, radius);
            int targetY = homePos.getY();

            // small scan for solid ground with two air blocks above
            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(randomX, targetY + 2, randomZ);
            // Scans ten heights, from home Y+3 down to Y-6, for the first spot with three stacked
            // air blocks on a non-air block. If none fits, targetY stays at home Y.
            for (int yOffset = 3; yOffset >= -6; yOffset--) {
                mutablePos.setY(homePos.getY() + yOffset);
                if (serverLevel.getBlockState(mutablePos).isAir()
                        && serverLevel.getBlockState(mutablePos.above()).isAir()
                        && serverLevel.getBlockState(mutablePos.above(2)).isAir()
                        && !serverLevel.getBlockState(mutablePos.below()).isAir()) {
                    targetY = mutablePos.getY();
                    break;
                }
            }

            // Adding 0.5 centres the Creaking in the chosen block column.
            creaking.teleportTo(randomX + 0.5, targetY, randomZ + 0.5);
        }
    }
}
