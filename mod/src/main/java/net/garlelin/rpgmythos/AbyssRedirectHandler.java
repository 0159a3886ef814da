package net.garlelin.rpgmythos;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Abyss travel: a player who falls out of the world anywhere but the Forgotten Abyss
 * is sent there instead of dying in the void.
 * <p>
 * They arrive high above the abyss's ground at the same x/z, and
 * {@link AbyssArrivalHandler} keeps that first landing from killing them.
 * </p>
 */
@EventBusSubscriber(modid = "rpgmythos")
public class AbyssRedirectHandler {
    /**
     * Added to the abyss's motion-blocking height at the player's x/z, so ground at 70 gives an
     * arrival y of 134.
     */
    private static final int ARRIVAL_HEIGHT_ABOVE_GROUND = 64;

    /**
     * Highest priority so the void damage is canceled before lower-priority listeners act on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) return;
        // Void damage inside the abyss itself is not redirected and proceeds normally.
        if (player.level().dimension() == ModLevels.FORGOTTEN_ABYSS) return;

        ServerLevel abyss = player.level().getServer().getLevel(ModLevels.FORGOTTEN_ABYSS);
        // If the abyss level is absent, the player takes the void damage as usual.
        if (abyss == null) return;

        event.setCanceled(true);
        // Loads the target chunk so the heightmap read below comes from its terrain.
        abyss.getChunkAt(player.blockPosition());
        int ground = abyss.getHeight(Heightmap.Types.MOTION_BLOCKING,
                player.blockPosition().getX(), player.blockPosition().getZ());
        // Zero velocity drops the falling speed carried out of the old dimension.
        player.teleport(new TeleportTransition(
                abyss,
                new Vec3(player.getX(), ground + ARRIVAL_HEIGHT_ABOVE_GROUND, player.getZ()),
                Vec3.ZERO,
                player.getYRot(),
                player.getXRot(),
                TeleportTransition.DO_NOTHING
        ));
        // The flag is set after the teleport so the first landing in the abyss is covered.
        AbyssArrivalHandler.markProtected(player);
    }
}
