// Stand-in for Minecraft's ItemEnchantments (rpgmythos stubs): the enchantments on an item stack and their levels.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {

    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    /** The level of the enchantment (matched by registry key when it has one), 0 when absent. */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : levels.entrySet()) {
            if (same(entry.getKey(), enchantment)) return entry.getValue();
        }
        return 0;
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    /** A copy with the enchantment set to this level (removed at level 0 or below). */
    public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> changed = new LinkedHashMap<>();
        levels.forEach((held, lvl) -> {
            if (!same(held, enchantment)) changed.put(held, lvl);
        });
        if (level > 0) changed.put(enchantment, level);
        return new ItemEnchantments(Collections.unmodifiableMap(changed));
    }

    private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        return a == b || (a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey()));
    }

    @Override
    public String toString() {
        return "ItemEnchantments" + levels;
    }
}
