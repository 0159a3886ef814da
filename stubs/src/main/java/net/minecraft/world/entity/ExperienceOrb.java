// Stand-in for Minecraft's ExperienceOrb (rpgmythos stubs): an orb of vanilla experience; a touching player takes it.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {

    private static final int LIFETIME = 6000;

    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    /** Drops the amount as orbs of vanilla sizes. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int orbValue = getExperienceValue(amount);
            amount -= orbValue;
            // Each orb is always spawned as a new entity here, while the game first tries to merge
            // the value into a nearby existing orb.
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, orbValue));
        }
    }

    public static int getExperienceValue(int amount) {
        for (int size : new int[] {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3}) {
            if (amount >= size) return size;
        }
        return 1;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Drifts toward the nearest player within 8 blocks, falls and slows; vanishes after 5 minutes. */
    @Override
    public void tick() {
        super.tick();
        Player player = level().getNearestPlayer(this, 8.0);
        if (player != null) {
            Vec3 toPlayer = new Vec3(player.getX() - getX(), player.getEyeY() / 2.0 + player.getY() / 2.0 - getY(), player.getZ() - getZ()).scale(1.0 / 8.0);
            double pull = 1.0 - toPlayer.length();
            if (pull > 0.0) addDeltaMovement(toPlayer.normalize().scale(pull * pull * 0.1));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x * 0.98, (motion.y - 0.03) * 0.98, motion.z * 0.98);
        if (++age >= LIFETIME) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (isRemoved() || level().isClientSide()) return;
        // Gives the whole value at once, with no pickup delay, Mending repair or
        // PlayerXpEvent.PickupXp, unlike the game.
        player.giveExperiencePoints(value);
        discard();
    }
}
