package net.garlelin.rpgmythos.items;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * A weapon with a passive effect applied when one of its attacks lands (the hit passed the
 * accuracy roll).
 */
public interface IWeaponOnHitEffect {

    /** Applies the effect after {@code attacker} has hit {@code target} with this weapon. */
    void onSuccessfulHit(LivingEntity attacker, LivingEntity target);

    /** Tooltip lines describing the passive, shown under a "Passive:" header. */
    List<Component> getPassiveTooltipLines();

}
