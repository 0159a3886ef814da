/*
 * Turns a Creaking that joins a server-side level into a tougher mob with a 250 max health and
 * nearly full knockback resistance, and forces its invulnerability check to answer false so damage
 * can reach it. The two listeners are independent, and the join listener runs on each level entry,
 * so a Creaking loaded again gets the values applied again.
 */
package net.garlelin.rpgmythos.creaking_tweaks;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityInvulnerabilityCheckEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class CreakingHealthHandler {

    private static final double TARGET_MAX_HEALTH = 250.0;

    @SubscribeEvent
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Creaking creaking)) {
            return;
        }

        if (creaking.level().isClientSide()) {
            return;
        }

        // 1. max health
        AttributeInstance maxHealthAttr = creaking.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealthAttr != null) {
            maxHealthAttr.setBaseValue(TARGET_MAX_HEALTH);
            // Raising the base value only lifts the cap; reading getMaxHealth back here makes the
            // Creaking start full at 250 instead of keeping its old current health.
            creaking.setHealth(creaking.getMaxHealth());
        }

        // 2. knockback resistance
        AttributeInstance knockbackAttr = creaking.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackAttr != null) {
            // Knockback is scaled by one minus this value, so 0.99 leaves 1% of the push.
            knockbackAttr.setBaseValue(0.99);
        }
    }

    @SubscribeEvent
    public static void onInvulnerabilityCheck(EntityInvulnerabilityCheckEvent event) {
        if (event.getEntity() instanceof Creaking) {
            event.setInvulnerable(false);
        }
    }
}
