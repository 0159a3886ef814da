package net.garlelin.rpgmythos;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker effect granted by the resistance potions. It carries no behaviour of its own.
 */
public class ResistanceMarkerEffect extends MobEffect {

    public ResistanceMarkerEffect(MobEffectCategory category, int color) {
        // Category and colour pass straight through, and no effect hooks are overridden.
        super(category, color);
    }
}
