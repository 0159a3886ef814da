// Stand-in for Minecraft's Merchant (rpgmythos stubs): something players trade with through a merchant menu.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {

    void setTradingPlayer(Player player);

    Player getTradingPlayer();

    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    void notifyTrade(MerchantOffer offer);

    void notifyTradeUpdated(ItemStack stack);

    int getVillagerXp();

    void overrideXp(int xp);

    boolean showProgressBar();

    SoundEvent getNotifyTradeSound();

    boolean isClientSide();

    boolean stillValid(Player player);

    /** Opens the trading menu for the player. */
    default void openTradingScreen(Player player, Component displayName, int level) {
        player.containerMenu = new MerchantMenu(player.containerMenu.containerId + 1, player, this);
    }
}
