// Stand-in for Minecraft's ItemCooldowns (rpgmythos stubs): a player's items that can't be used for some ticks (a disabled shield).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {

    private final Map<Item, Integer> remainingTicks = new HashMap<>();

    public void addCooldown(ItemStack stack, int ticks) {
        remainingTicks.put(stack.getItem(), ticks);
    }

    public boolean isOnCooldown(ItemStack stack) {
        return remainingTicks.containsKey(stack.getItem());
    }

    /** One tick passes: every cooldown counts down and ends at zero. */
    public void tick() {
        remainingTicks.replaceAll((item, ticks) -> ticks - 1);
        remainingTicks.values().removeIf(ticks -> ticks <= 0);
    }
}
