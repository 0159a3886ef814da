package net.garlelin.rpgmythos.skill_exp;

import net.garlelin.rpgmythos.combat_skills.CombatSkillNetworkHandler;
import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Orb of skill experience, dropped where a mob was killed (see
 * {@link SkillExpDropHandler}).
 * <p>
 * Works like a vanilla XP orb: it pops out, drifts toward a nearby player and
 * is picked up on touch. Its value goes into the player's general skill EXP
 * pool ({@link ModCombatAttachments#GENERAL_EXP_POOL}) instead of vanilla XP,
 * and the new pool is synced to the player's client.
 */
public class SkillExpOrb extends Entity {

    /** Ticks before an orb nobody picked up disappears (5 minutes). */
    private static final int LIFETIME_TICKS = 6000;
    /** Distance within which the orb drifts toward a player. */
    private static final double FOLLOW_RANGE = 8.0;

    private int value;
    private int age;

    public SkillExpOrb(EntityType<? extends SkillExpOrb> type, Level level) {
        super(type, level);
    }

    private SkillExpOrb(ServerLevel level, Vec3 pos, int value) {
        this(ModEntities.SKILL_EXP_ORB.get(), level);
        this.setPos(pos.x, pos.y, pos.z);
        // Random heading and pop velocity: x and z each in [-0.2, 0.2), y in [0, 0.4).
        this.setYRot(this.random.nextFloat() * 360.0F);
        this.setDeltaMovement(
                (this.random.nextDouble() * 0.2 - 0.1) * 2.0,
                this.random.nextDouble() * 0.2 * 2.0,
                (this.random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    /**
     * Spawns orbs worth {@code amount} skill EXP in total at {@code pos},
     * split into orb sizes the same way vanilla splits XP.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // Uses vanilla orb sizes. For example, 30 splits into 17 + 7 + 3 + 3. An amount of zero or
        // less spawns no orb.
        while (amount > 0) {
            int orbValue = ExperienceOrb.getExperienceValue(amount);
            amount -= orbValue;
            level.addFreshEntity(new SkillExpOrb(level, pos, orbValue));
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // A missing key reads as 0, so an orb saved without a value gives nothing when picked up.
        this.value = input.getIntOr("Value", 0);
        this.age = input.getIntOr("Age", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Value", this.value);
        output.putInt("Age", this.age);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No damage source can hurt or destroy the orb.
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        // Drift toward the nearest player in range, pulled harder the closer it is.
        Player player = this.level().getNearestPlayer(this, FOLLOW_RANGE);
        if (player != null) {
            // The offset is scaled by 1/FOLLOW_RANGE and aimed at the player's mid-height. pull =
            // 1 - distance/8, so at 4 blocks pull is 0.5 and speed grows by 0.025 per tick.
            Vec3 toPlayer = new Vec3(
                    player.getX() - this.getX(),
                    player.getY() + player.getEyeHeight() / 2.0 - this.getY(),
                    player.getZ() - this.getZ()).scale(1.0 / FOLLOW_RANGE);
            double pull = 1.0 - toPlayer.length();
            if (pull > 0.0) {
                this.setDeltaMovement(this.getDeltaMovement().add(toPlayer.normalize().scale(pull * pull * 0.1)));
            }
        }

        this.move(MoverType.SELF, this.getDeltaMovement());
        Vec3 motion = this.getDeltaMovement();
        // Each tick applies gravity of 0.03, then 2% drag on every axis.
        this.setDeltaMovement(motion.x * 0.98, (motion.y - 0.03) * 0.98, motion.z * 0.98);

        // Age is saved, so the 6000-tick limit carries over a reload.
        if (++this.age >= LIFETIME_TICKS) {
            this.discard();
        }
    }

    /** A player touching the orb takes its skill EXP into their general pool. */
    @Override
    public void playerTouch(Player player) {
        // The isRemoved check keeps a second touch in the same tick from paying out again.
        // Client-side copies never pay out.
        if (this.isRemoved() || !(player instanceof ServerPlayer serverPlayer)) return;

        ModCombatAttachments.addToGeneralPool(serverPlayer, this.value);
        CombatSkillNetworkHandler.syncToPlayer(serverPlayer);
        this.discard();
    }

    /** Orb size for the renderer (0-10), by value, on vanilla's XP orb thresholds. */
    public int getIcon() {
        // Thresholds run in descending order and the first match wins. A value of 20 meets 17 and
        // gives icon 3; values 1 and 2 give 0.
        int[] thresholds = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int i = 0; i < thresholds.length; i++) {
            if (this.value >= thresholds[i]) return 10 - i;
        }
        return 0;
    }
}
