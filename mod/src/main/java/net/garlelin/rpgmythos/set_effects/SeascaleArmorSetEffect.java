/*
 * Slows air loss for a full-set wearer who is underwater by giving back one point of air on most
 * ticks. It adds no attribute and relies only on the per-tick hook and its tooltip.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.items.RpgTooltipHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public class SeascaleArmorSetEffect extends AbstractArmorSetEffect {

    @Override protected DeferredItem<Item> helmet() { return ModItems.SEASCALE_HELMET; }
    @Override protected DeferredItem<Item> chestplate() { return ModItems.SEASCALE_CHESTPLATE; }
    @Override protected DeferredItem<Item> leggings() { return ModItems.SEASCALE_LEGGINGS; }
    @Override protected DeferredItem<Item> boots() { return ModItems.SEASCALE_BOOTS; }

    @Override
    public List<Component> getTooltipLines() {
        return List.of(RpgTooltipHelper.indented(Component.literal(
                "Slows oxygen drain by 15x while underwater.").withStyle(ChatFormatting.GRAY)));
    }

    @Override
    @SuppressWarnings("null")
    public void onPlayerTick(Player player) {
        if (!player.isUnderWater()) return;
        // At full air there is nothing to restore, and skipping keeps the value from climbing past
        // the cap.
        if (player.getAirSupply() >= player.getMaxAirSupply()) return;
        // Give back one air on all but every 15th tick
        if (player.tickCount % 15 == 0) return;
        // At tickCount 30 nothing is returned and at 31 one point is; min still caps the result at
        // the maximum.
        player.setAirSupply(Math.min(player.getAirSupply() + 1, player.getMaxAirSupply()));
    }
}
