/*
 * Turns the health skill level into a flat max-health bonus of 1 per full 5 levels, applied as one
 * permanent attribute modifier.
 */
package net.garlelin.rpgmythos.combat_skills;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class HealthSkillHandler {

    private HealthSkillHandler() {}

    /**
     * The fixed id makes each recompute replace the earlier modifier rather than stack another
     * one.
     */
    private static final Identifier MAX_HEALTH_BONUS_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "health_level_max_health_bonus");

    private static final double HP_PER_5_LEVELS = 1.0;

    public static void recomputeMaxHealth(Player player) {
        AttributeInstance instance = player.getAttribute(Attributes.MAX_HEALTH);
        // Entities without a max-health attribute are left unchanged.
        if (instance == null) return;

        int level = CombatSkill.HEALTH_LEVEL.getLevel(player);
        // Floor counts whole steps only: level 23 gives floor(4.6) = 4, so +4.0, and level 100
        // gives +20.0.
        double bonus = Math.floor(level / 5.0) * HP_PER_5_LEVELS;

        instance.addOrReplacePermanentModifier(
                new AttributeModifier(MAX_HEALTH_BONUS_ID, bonus, AttributeModifier.Operation.ADD_VALUE)
        );
    }
}
