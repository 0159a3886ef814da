/*
 * Enforces an Offence Level requirement on melee attacks and bow shots, and only on the server.
 * Both paths compare the level required by the held item with the player's skill level. When the
 * player falls short, the action is cancelled and a TrackedActionExecutionEvent carrying a drop
 * callback is posted. If no listener cancels that event, the handler runs the drop itself, then
 * sends a red chat message.
 */
package net.garlelin.rpgmythos;

import java.util.concurrent.Callable;

import net.garlelin.rpgmythos.combat_skills.CombatSkill;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Cancels the weapon's use and drops it if Offence Level is too low for the weapon
 */
@EventBusSubscriber(modid = "rpgmythos")
public class WeaponLevelRequirementHandler {

    /**
     * Checks the main-hand item. A true result from the check cancels the attack, and the drop and
     * message have already happened by then.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        ItemStack weapon = player.getMainHandItem();
        if (isWeaponLevelBlocked(player, weapon)) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns false when the item has no requirement (zero or below) or the player's level meets
     * it. Example: required 5, level 3, so the weapon is dropped, a message is sent and true is
     * returned. The player is cast to ServerPlayer, so callers must pass a server-side player.
     */
    public static boolean isWeaponLevelBlocked(Player player, ItemStack weapon) {
        int required = EquipmentLevelRequirements.getRequiredOffenceLevel(weapon);
        if (required <= 0) return false;

        int playerLevel = CombatSkill.OFFENCE_LEVEL.getLevel(player);
        if (playerLevel >= required) return false; // allowed

        // action prevented, post a tracked event so listeners can intercept the drop
        Callable<Boolean> dropLogic = () -> {
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.drop(weapon, false, Prediction.SERVER_ONLY);
            return true;
        };
        
        // Passes the callback to listeners so they can run, replace or suppress the drop by
        // cancelling.
        TrackedActionExecutionEvent e = new TrackedActionExecutionEvent(
                (ServerPlayer) player,
                weapon,
                dropLogic);
        NeoForge.EVENT_BUS.post(e);

        // if no listener cancelled, execute the drop logic here
        if (!e.isCanceled()) {
            try {
                dropLogic.call();
            } catch (Exception ignored) {
            }
        }

        // This message is sent even when a listener cancelled the drop.
        player.sendSystemMessage(Component.literal(
                "You need Offence Level " + required + " to wield this.")
                .withStyle(ChatFormatting.RED));

        // True tells onAttackEntity to cancel the attack.
        return true;
    }

    /**
     * Same test as melee, but on the loosed bow. The shot is cancelled before anything else
     * happens.
     */
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent arrowevent) {
        Player player = arrowevent.getEntity();
        if (player.level().isClientSide()) return;

        ItemStack bow = arrowevent.getBow(); 
        int required = EquipmentLevelRequirements.getRequiredOffenceLevel(bow);
        if (required <= 0) return;

        int playerLevel = CombatSkill.OFFENCE_LEVEL.getLevel(player);
        if (playerLevel >= required) return;

        // Block shooting entirely
        arrowevent.setCanceled(true);

        // Remember the hand the player used BEFORE we modify it
        InteractionHand hand = player.getUsedItemHand();

        // Uses the hand captured above, so a bow fired from the offhand is cleared from the
        // offhand.
        Callable<Boolean> dropLogic = () -> {
            player.setItemInHand(hand, ItemStack.EMPTY);
            player.drop(bow, false, Prediction.SERVER_ONLY);
            return true;
        };
        
        TrackedActionExecutionEvent e = new TrackedActionExecutionEvent(
                (ServerPlayer) player,
                bow,
                dropLogic);
        NeoForge.EVENT_BUS.post(e);
        
        // if no listener cancelled, execute the drop logic here
        if (!e.isCanceled()) {
            try {
                dropLogic.call();
            } catch (Exception ignored) {
            }
        }

        // This message is also sent whether or not the drop ran.
        player.sendSystemMessage(Component.literal(
                "You need Offence Level " + required + " to fire this.")
                .withStyle(ChatFormatting.RED));
    }
}
