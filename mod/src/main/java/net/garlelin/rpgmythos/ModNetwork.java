/*
 * Registers every custom network payload when NeoForge fires RegisterPayloadHandlersEvent, pairing
 * each payload type with its stream codec and handler. Payloads are split into two groups:
 * server-to-client sync (opening state, energy, goddess effects, skill data, combat state,
 * petrification) and client-to-server requests (skill level-up, charged attacks, special attacks,
 * shield actions). Two helpers send the opening-state packet for a mob, either to every player
 * tracking it or to one player.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.charged_attack.ChargedAttackReleasePacket;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackTickPacket;
import net.garlelin.rpgmythos.combat.CombatStateSyncPacket;
import net.garlelin.rpgmythos.combat_skills.SkillDataSyncPacket;
import net.garlelin.rpgmythos.combat_skills.SkillLevelUpRequestPacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessCirclePacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessFragmentFlourishPacket;
import net.garlelin.rpgmythos.opening_state.OpeningStatePacket;
import net.garlelin.rpgmythos.special_attack.EnergyUpdatePacket;
import net.garlelin.rpgmythos.special_attack.SpecialArmRequestPacket;
import net.garlelin.rpgmythos.special_attack.SpecialAttackTriggerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "rpgmythos")
public class ModNetwork {

    /**
     * Client and server register under this string. If the two sides disagree, the payloads are
     * not accepted as matching.
     */
    private static final String PROTOCOL_VERSION = "1.4.0";

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads below share this one registrar and therefore the same version.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // A playToClient payload is sent by the server, and its handler runs on the receiving
        // client.
        registrar.playToClient(
                OpeningStatePacket.TYPE,
                OpeningStatePacket.STREAM_CODEC,
                OpeningStatePacket::handle
        );

        registrar.playToClient(
                EnergyUpdatePacket.TYPE,
                EnergyUpdatePacket.STREAM_CODEC,
                EnergyUpdatePacket::handle
        );

        registrar.playToClient(
                GoddessCirclePacket.TYPE,
                GoddessCirclePacket.STREAM_CODEC,
                GoddessCirclePacket::handle
        );

        registrar.playToClient(
                GoddessFragmentFlourishPacket.TYPE,
                GoddessFragmentFlourishPacket.STREAM_CODEC,
                GoddessFragmentFlourishPacket::handle
        );

        registrar.playToClient(
                SkillDataSyncPacket.TYPE,
                SkillDataSyncPacket.STREAM_CODEC,
                SkillDataSyncPacket::handle
        );

        registrar.playToClient(
                CombatStateSyncPacket.TYPE,
                CombatStateSyncPacket.STREAM_CODEC,
                CombatStateSyncPacket::handle
        );

        registrar.playToClient(
                PetrificationSyncPacket.TYPE,
                PetrificationSyncPacket.STREAM_CODEC,
                PetrificationSyncPacket::handle
        );

        // Server-side: client → server packets
        registrar.playToServer(
                SkillLevelUpRequestPacket.TYPE,
                SkillLevelUpRequestPacket.STREAM_CODEC,
                SkillLevelUpRequestPacket::handle
        );

        registrar.playToServer(
                ChargedAttackTickPacket.TYPE,
                ChargedAttackTickPacket.STREAM_CODEC,
                ChargedAttackTickPacket::handle
        );

        registrar.playToServer(
                ChargedAttackReleasePacket.TYPE,
                ChargedAttackReleasePacket.STREAM_CODEC,
                ChargedAttackReleasePacket::handle
        );

        registrar.playToServer(
                SpecialArmRequestPacket.TYPE,
                SpecialArmRequestPacket.STREAM_CODEC,
                SpecialArmRequestPacket::handle
        );

        registrar.playToServer(
                SpecialAttackTriggerPacket.TYPE,
                SpecialAttackTriggerPacket.STREAM_CODEC,
                SpecialAttackTriggerPacket::handle
        );

        registrar.playToServer(
                ShieldDropPacket.TYPE,
                ShieldDropPacket.STREAM_CODEC,
                ShieldDropPacket::handle
        );

        registrar.playToServer(
                ShieldRaiseRequestPacket.TYPE,
                ShieldRaiseRequestPacket.STREAM_CODEC,
                ShieldRaiseRequestPacket::handle
        );

    }

    /**
     * Sends to every player currently tracking the mob. The packet carries only the mob's UUID and
     * the flag, so each client looks the entity up by UUID.
     */
    public static void sendOpeningStatePacket(Mob mob, boolean opening) {
        PacketDistributor.sendToPlayersTrackingEntity(mob,
                new OpeningStatePacket(mob.getUUID(), opening));
    }

    /**
     * Sends the same packet to a single player, for cases where only that player needs the mob's
     * current opening state.
     */
    public static void sendOpeningStatePacketToPlayer(ServerPlayer player, Mob mob, boolean opening) {
        PacketDistributor.sendToPlayer(player,
                new OpeningStatePacket(mob.getUUID(), opening));
    }


}
