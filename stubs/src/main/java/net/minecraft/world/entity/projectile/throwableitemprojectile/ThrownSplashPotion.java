// Stand-in for Minecraft's ThrownSplashPotion (rpgmythos stubs): a thrown splash potion; where it lands it gives its effects to the entities around.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownSplashPotion extends ThrowableItemProjectile {

    public ThrownSplashPotion(EntityType<? extends ThrownSplashPotion> type, Level level) {
        super(type, level);
    }

    /** Breaks: every living entity within 4 blocks gets the potion's effects (instant ones at once, from this potion). */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!(level() instanceof ServerLevel level)) return;
        PotionContents contents = getItem().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0))) {
            for (MobEffectInstance instance : contents.getAllEffects()) {
                MobEffect effect = instance.getEffect().value();
                if (effect.isInstantaneous()) {
                    effect.applyInstantaneousEffect(level, this, getOwner(), entity, instance.getAmplifier(), 1.0);
                } else {
                    entity.addEffect(new MobEffectInstance(instance.getEffect(), instance.getDuration(), instance.getAmplifier()), getOwner());
                }
            }
        }
        discard();
    }
}
