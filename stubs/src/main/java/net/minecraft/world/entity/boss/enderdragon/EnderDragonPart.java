// Stand-in for Minecraft's EnderDragonPart (rpgmythos stubs): a hit box of the dragon that passes hits to it.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

public class EnderDragonPart extends Entity {

    public final EnderDragon parentMob;

    public EnderDragonPart(EnderDragon parentMob) {
        super(parentMob.getType(), parentMob.level());
        this.parentMob = parentMob;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
