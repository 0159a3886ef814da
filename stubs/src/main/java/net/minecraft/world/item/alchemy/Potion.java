// Stand-in for Minecraft's Potion (rpgmythos stubs): a named list of effect instances.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {

    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name) {
        this(name, new MobEffectInstance[0]);
    }

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }

    public String name() {
        return name;
    }
}
