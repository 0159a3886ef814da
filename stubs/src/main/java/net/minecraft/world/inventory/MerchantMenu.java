// Stand-in for Minecraft's MerchantMenu (rpgmythos stubs): an open trade with a merchant; a trade takes the cost from the player's hand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu extends AbstractContainerMenu {

    private final Merchant trader;

    public MerchantMenu(int containerId, Player player, Merchant trader) {
        super(null, containerId);
        this.trader = trader;
    }

    /** Makes the chosen trade once, paying with the main-hand stack; the result goes to the inventory. */
    public boolean tradeOnce(Player player, int offerIndex) {
        MerchantOffer offer = trader.getOffers().get(offerIndex);
        if (!offer.take(player.getMainHandItem())) return false;
        player.getInventory().add(offer.getResult().copy());
        trader.notifyTrade(offer);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
    }
}
