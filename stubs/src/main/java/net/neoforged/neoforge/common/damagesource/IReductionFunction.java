// Stand-in for NeoForge's IReductionFunction (rpgmythos stubs): changes how much of a hit a reduction step removes.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {

    float modify(DamageContainer container, float reductionIn);
}
