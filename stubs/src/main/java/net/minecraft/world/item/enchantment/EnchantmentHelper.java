// Stand-in for Minecraft's EnchantmentHelper (rpgmythos stubs): reads a stack's enchantment levels; Fire Aspect and Knockback act on hits.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static int getTagEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** Fire Aspect sets the target alight for 4 seconds a level. */
    public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack weapon) {
        int fireAspect = levelOf(weapon, Enchantments.FIRE_ASPECT);
        if (fireAspect > 0) {
            target.igniteForSeconds(4.0F * fireAspect);
        }
    }

    /** Knockback adds one to the strength a level. */
    public static float modifyKnockback(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float knockback) {
        return knockback + levelOf(weapon, Enchantments.KNOCKBACK);
    }

    private static int levelOf(ItemStack stack, ResourceKey<Enchantment> key) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry
                : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            if (entry.getKey().is(key)) return entry.getValue();
        }
        return 0;
    }
}
