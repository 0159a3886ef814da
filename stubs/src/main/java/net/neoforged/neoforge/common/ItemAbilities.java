// Stand-in for NeoForge's ItemAbilities (rpgmythos stubs): the tool actions the mod names.
package net.neoforged.neoforge.common;

import java.util.Set;

public final class ItemAbilities {

    private ItemAbilities() {}

    public static final ItemAbility SHOVEL_DOUSE = ItemAbility.get("shovel_douse");
    public static final ItemAbility SWORD_DIG = ItemAbility.get("sword_dig");
    public static final ItemAbility SWORD_SWEEP = ItemAbility.get("sword_sweep");

    public static final Set<ItemAbility> DEFAULT_SWORD_ACTIONS = Set.of(SWORD_DIG, SWORD_SWEEP);
}
