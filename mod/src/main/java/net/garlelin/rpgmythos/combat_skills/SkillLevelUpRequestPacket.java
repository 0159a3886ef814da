/*
 * Client-to-server request to level up one combat skill. It is sent by the screen's + button and
 * handled on the server by passing the skill to CombatSkillNetworkHandler.
 */
package net.garlelin.rpgmythos.combat_skills;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SkillLevelUpRequestPacket(int skillOrdinal) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SkillLevelUpRequestPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "skill_level_up_request"));

    /**
     * The skill travels as its enum ordinal in a single int, so client and server need the same
     * CombatSkill declaration order.
     */
    public static final StreamCodec<ByteBuf, SkillLevelUpRequestPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,         SkillLevelUpRequestPacket::skillOrdinal,
            SkillLevelUpRequestPacket::new
    );

    public SkillLevelUpRequestPacket(CombatSkill skill) {
        this(skill.ordinal());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // The request is ignored unless the sender is a server-side player.
        if (!(context.player() instanceof ServerPlayer player)) return;
        CombatSkill[] skills = CombatSkill.values();
        // The ordinal comes from the network, so out-of-range values are dropped before indexing
        // values().
        if (skillOrdinal < 0 || skillOrdinal >= skills.length) return;
        CombatSkillNetworkHandler.handleLevelUpRequest(player, skills[skillOrdinal]);
    }
}
