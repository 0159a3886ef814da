// Stand-in for Minecraft's CreakingHeartBlockEntity (rpgmythos stubs): the heart and the creaking that protects it.
package net.minecraft.world.level.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.level.block.state.BlockState;

public class CreakingHeartBlockEntity extends BlockEntity {

    private UUID protector;

    public CreakingHeartBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.CREAKING_HEART, pos, state);
    }

    /** The creaking becomes this heart's protector (the heart spawned it). */
    public void setCreakingInfo(Creaking creaking) {
        this.protector = creaking.getUUID();
    }

    public boolean isProtector(Creaking creaking) {
        return creaking.getUUID().equals(protector);
    }
}
