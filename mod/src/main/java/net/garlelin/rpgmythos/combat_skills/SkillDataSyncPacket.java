/*
 * Server-to-client payload carrying the general exp pool and every skill's invested exp. On
 * receipt it overwrites the client-side store that CombatSkillScreen reads.
 */
package net.garlelin.rpgmythos.combat_skills;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SkillDataSyncPacket(int generalPool, List<Integer> investedExp) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SkillDataSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("rpgmythos", "skill_data_sync"));

    /**
     * On the wire this is one int for the pool, then a length-prefixed list of ints. The field
     * order here must match the record's constructor order.
     */
    public static final StreamCodec<ByteBuf, SkillDataSyncPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,                      SkillDataSyncPacket::generalPool,
            ByteBufCodecs.INT.apply(ByteBufCodecs.list()), SkillDataSyncPacket::investedExp,
            SkillDataSyncPacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // List positions follow CombatSkill.values() order, as built in syncToPlayer.
        ClientCombatSkillStore.set(generalPool, investedExp);
    }
}
