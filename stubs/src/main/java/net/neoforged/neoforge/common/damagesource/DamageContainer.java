// Stand-in for NeoForge's DamageContainer (rpgmythos stubs): one hit's source and amount as it goes through the damage events.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {

    /** The reduction steps of the damage pipeline that listeners can reshape. */
    public enum Reduction {
        ARMOR
    }

    private final DamageSource source;
    private final float originalDamage;
    private float newDamage;
    private final Map<Reduction, List<IReductionFunction>> reductionFunctions = new EnumMap<>(Reduction.class);

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getOriginalDamage() {
        return originalDamage;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float newDamage) {
        this.newDamage = newDamage;
    }

    public void addModifier(Reduction type, IReductionFunction function) {
        reductionFunctions.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    /** Runs the added functions of this step, in order, on the pipeline's own reduction. */
    public float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction function : reductionFunctions.getOrDefault(type, List.of())) {
            reduction = function.modify(this, reduction);
        }
        return reduction;
    }
}
