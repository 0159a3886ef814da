package net.garlelin.rpgmythos.skill_exp;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

/**
 * Intercepts {@link LivingExperienceDropEvent} and awards skill XP when the
 * entity was killed by a server player.
 * <p>
 * Mobs wanting a custom amount may implement {@link ICustomSkillExpDrop}.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class SkillExpDropHandler {

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        var player = event.getAttackingPlayer();
        // Kills with no attacking player, or by a non-server player, award nothing; a null player
        // also fails this check.
        if (!(player instanceof ServerPlayer attackingPlayer)) return;

        // Use the mob's custom amount if it has one, otherwise its original vanilla value.
        LivingEntity killedEntity = event.getEntity();
        // A custom amount replaces the vanilla value even when it is smaller, and it is read from
        // the mob, not from the event's current drop amount.
        int amount = (killedEntity instanceof ICustomSkillExpDrop custom) ? custom.getSkillExpDrop() : event.getOriginalExperience();
        if (amount <= 0) return;

        // Skill XP is only awarded in a server-side level.
        if (!(killedEntity.level() instanceof ServerLevel serverLevel)) return;
        Vec3 dropPos = killedEntity.position();

        // Award the skill XP at the killed entity's position
        SkillExpOrb.award(serverLevel, dropPos, amount);
    }
}
