// Stand-in for Minecraft's Animal (rpgmythos stubs): an ageable mob that falls in love when fed and breeds.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public abstract class Animal extends AgeableMob {

    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** An animal gives 1 to 3 experience. */
    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return 1 + random.nextInt(3);
    }

    /** Vanilla's rule: animals spawn on grass (there is no light level to check here). */
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level,
                                                EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    /** Feeding: an adult ready to breed falls in love; a baby grows up a little. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack)) return super.mobInteract(player, hand);
        if (getAge() == 0 && inLove <= 0) {
            if (!player.isCreative()) stack.shrink(1);
            setInLove(player);
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) {
            if (!player.isCreative()) stack.shrink(1);
            setAge(Math.min(0, getAge() + (-getAge() / 20) * 2));
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public void setInLove(Player player) {
        inLove = 600;
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public void resetLove() {
        inLove = 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** The pair gets a baby beside them and a 5-minute breeding cooldown. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = getBreedOffspring(level, partner);
        if (baby == null) return;
        baby.setBaby(true);
        baby.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(baby);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
    }
}
