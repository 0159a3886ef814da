/*
 * Registers the mod's network payloads with NeoForge and offers helpers for sending the
 * opening-state packet. Each registration binds a packet's TYPE and STREAM_CODEC to a handler that
 * only calls packet.handle, so the per-packet logic lives in each packet class. Sync packets
 * (opening state, energy, goddess statue, skill data) go from server to client, while key presses,
 * level-up requests and charged-attack progress go from client to server.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.charged_attack.ChargedAttackReleasePacket;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackTickPacket;
import net.garlelin.rpgmythos.combat_skills.SkillDataSyncPacket;
import net.garlelin.rpgmythos.combat_skills.SkillLevelUpRequestPacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessCirclePacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessFragmentFlourishPacket;
import net.garlelin.rpgmythos.opening_state.OpeningStatePacket;
import net.garlelin.rpgmythos.special_attack.EnergyUpdatePacket;
import net.garlelin.rpgmythos.special_attack.SpecialKeyPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The annotation makes the event system find registerPayloads by itself for mod "rpgmythos", so
 * nothing else needs to call it.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class ModNetwork {

    /**
     * Every payload below is registered under this version string, and NeoForge compares it
     * between the two sides when they connect, so a change here must be made on client and server
     * together.
     */
    private static final String PROTOCOL_VERSION = "1.0.0";

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Each registration below goes through this one registrar and so shares PROTOCOL_VERSION.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Opening-state sync (client ← server)
        registrar.playToClient(
                OpeningStatePacket.TYPE, OpeningStatePacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Energy sync (server → client)
        registrar.playToClient(
                EnergyUpdatePacket.TYPE, EnergyUpdatePacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Goddess statue: circle sync + fragment flourish
        registrar.playToClient(
                GoddessCirclePacket.TYPE, GoddessCirclePacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        // The flourish is its own payload type with its own codec, separate from the circle sync,
        // so either can be sent without the other.
        registrar.playToClient(
                GoddessFragmentFlourishPacket.TYPE, GoddessFragmentFlourishPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Combat-skills data sync (server → client)
        registrar.playToClient(
                SkillDataSyncPacket.TYPE, SkillDataSyncPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Special-attack key (client → server)
        registrar.playToServer(
                SpecialKeyPacket.TYPE, SpecialKeyPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Skill level-up request (client → server)
        registrar.playToServer(
                SkillLevelUpRequestPacket.TYPE, SkillLevelUpRequestPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );

        // Charged attacks (client → server): per-tick charge progress and release
        registrar.playToServer(
                ChargedAttackTickPacket.TYPE, ChargedAttackTickPacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
        // The release payload is registered next to the per-tick payload, so the server can decode
        // both the charge updates and the final release.
        registrar.playToServer(
                ChargedAttackReleasePacket.TYPE, ChargedAttackReleasePacket.STREAM_CODEC,
                (packet, context) -> packet.handle(context)
        );
    }

    /**
     * Broadcast the opening-state change to all players tracking the entity.
     */
    public static void sendOpeningStatePacket(Mob mob, boolean isOpening) {
        // Only players currently tracking the mob get this; one who starts tracking later misses
        // the broadcast unless sendOpeningStatePacketToPlayer is called for them.
        PacketDistributor.sendToPlayersTrackingEntity(
                mob,
                new OpeningStatePacket(mob.getUUID(), isOpening)
        );
    }

    /**
     * Send the opening-state packet to a specific player.
     */
    public static void sendOpeningStatePacketToPlayer(ServerPlayer player, Mob mob, boolean isOpening) {
        // The packet names the mob by UUID, so the receiving client must find the entity by that
        // UUID.
        PacketDistributor.sendToPlayer(
                player,
                new OpeningStatePacket(mob.getUUID(), isOpening)
        );
    }
}
