/*
 * Keeps the client's copy of combat skill data in step with the server. On login and respawn it
 * reapplies the health-skill max-health bonus and then sends a sync packet. After each level-up
 * request it runs the attempt and resyncs.
 */
package net.garlelin.rpgmythos.combat_skills;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "rpgmythos")
public class CombatSkillNetworkHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HealthSkillHandler.recomputeMaxHealth(player);
            syncToPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            HealthSkillHandler.recomputeMaxHealth(player);
            // Health is refilled after the bonus is reapplied, so the respawned player starts at
            // the new maximum rather than the old one.
            player.setHealth(player.getMaxHealth());
            syncToPlayer(player);
        }
    }

    public static void syncToPlayer(ServerPlayer player) {
        // Invested exp is gathered in CombatSkill.values() order, and the client reads the list
        // back in that same order.
        List<Integer> investedExp = Arrays.stream(CombatSkill.values())
                .map(skill -> skill.getInvestedExp(player))
                .collect(Collectors.toList());

        SkillDataSyncPacket packet = new SkillDataSyncPacket(
                ModCombatAttachments.getGeneralPool(player),
                investedExp
        );
        PacketDistributor.sendToPlayer(player, packet);
    }

    public static void handleLevelUpRequest(ServerPlayer player, CombatSkill skill) {
        CombatSkillHandler.attemptLevelUp(player, skill);
        // The sync runs whatever attemptLevelUp returned, so the client also refreshes after a
        // refused request.
        syncToPlayer(player);
    }
}
