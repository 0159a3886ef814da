package net.garlelin.rpgmythos;

import java.util.Set;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemInstance;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Default vanilla tool abilities (strip / scrape / wax_off / till / flatten / douse),
 * granted according to the item's axe, hoe or shovel tag.
 */
public final class ModToolAbilities {
    private ModToolAbilities() {}

    /**
     * These abilities are looked up by name through ItemAbility.get. Only douse uses a NeoForge
     * constant.
     */
    public static final Set<ItemAbility> DEFAULT_AXE_ACTIONS = Set.of(
            ItemAbility.get("axe_strip"),
            ItemAbility.get("axe_scrape"),
            ItemAbility.get("axe_wax_off")
    );

    public static final Set<ItemAbility> DEFAULT_HOE_ACTIONS = Set.of(
            ItemAbility.get("hoe_till")
    );

    public static final Set<ItemAbility> DEFAULT_SHOVEL_ACTIONS = Set.of(
            ItemAbility.get("shovel_flatten"),
            ItemAbilities.SHOVEL_DOUSE
    );

    /**
     * Whether the stack's tool tag grants the given default ability.
     */
    public static boolean resolveDefault(ItemInstance stack, ItemAbility itemAbility) {
        // The three tag checks are independent, so an item in several tool tags gets the union of
        // the sets. Any ability outside all three sets returns false, which leaves the decision to
        // the caller.
        if (stack.is(ItemTags.AXES) && DEFAULT_AXE_ACTIONS.contains(itemAbility)) return true;
        if (stack.is(ItemTags.HOES) && DEFAULT_HOE_ACTIONS.contains(itemAbility)) return true;
        if (stack.is(ItemTags.SHOVELS) && DEFAULT_SHOVEL_ACTIONS.contains(itemAbility)) return true;
        return false;
    }
}
