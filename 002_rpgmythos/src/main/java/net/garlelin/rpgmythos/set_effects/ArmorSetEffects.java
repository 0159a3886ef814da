package net.garlelin.rpgmythos.set_effects;

import java.util.List;

/**
 * Central registry of every RPG Mythos armour set effect.
 */
public final class ArmorSetEffects {

    private ArmorSetEffects() {}

    public static final List<ArmorSetEffect> ALL = List.of(
            new LeatherArmorSetEffect(),
            new NetheriteArmorSetEffect(),
            new BedrockArmorSetEffect(),
            new MithrilArmorSetEffect(),
            new InfernalArmorSetEffect(),
            new AdamantiteArmorSetEffect(),
            new ManticoreLeatherArmorSetEffect(),
            new SeascaleArmorSetEffect()
    );
}
