// Stand-in for Minecraft's MerchantOffer (rpgmythos stubs): one trade, with how often it has been used.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {

    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getResult() {
        return result;
    }

    public void increaseUses() {
        uses++;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    /** Takes the cost from the payment stack when it pays; the caller then hands out a copy of the result. */
    public boolean take(ItemStack payment) {
        if (isOutOfStock() || !baseCostA.test(payment)) return false;
        payment.shrink(baseCostA.count());
        return true;
    }
}
