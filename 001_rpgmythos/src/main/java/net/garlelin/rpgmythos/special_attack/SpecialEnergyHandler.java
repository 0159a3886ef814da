package net.garlelin.rpgmythos.special_attack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.garlelin.rpgmythos.ISpecialWeapon;
import net.garlelin.rpgmythos.ModAttachments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles all logic for the global Special Attack energy system:
 *
 * - Awarding 1 energy per hit a player deals (capped at 100)
 * - Consuming energy on special attack key press and calling executeSpecial
 * - Tracking when each player's special attack duration has expired
 * - Syncing energy to the client via packet
 */
@EventBusSubscriber(modid = "rpgmythos")
public class SpecialEnergyHandler {

    // Tracks when each player's current special attack window expires (server side)
    private static final Map<UUID, Long> SPECIAL_ATTACK_END_TICK = new HashMap<>();

    // -------------------------------------------------------------------------
    // Energy gain: 1 point per attack dealt
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (event.getAmount() <= 0) return;

        int current = ModAttachments.getEnergy(player);
        if (current >= 100) return;

        int newEnergy = Math.min(100, current + 1);
        ModAttachments.setEnergy(player, newEnergy);
        syncEnergy(player, newEnergy);
    }

    // -------------------------------------------------------------------------
    // Special attack trigger — called from SpecialKeyPacket.handle()
    // -------------------------------------------------------------------------

    /**
     * Called when a player presses the special attack key on the server.
     * Checks energy and weapon, consumes energy, starts the special attack window,
     * and calls executeSpecial.
     */
    public static void handleSpecialKeyPress(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        Item item = held.getItem();

        if (!(item instanceof ISpecialWeapon weapon)) return;
        if (player.isBlocking()) return;

        int cost = weapon.getEnergyCost();
        int current = ModAttachments.getEnergy(player);
        if (current < cost) return;

        // Consume energy
        int newEnergy = current - cost;
        ModAttachments.setEnergy(player, newEnergy);

        // Start the special attack window
        long endTick = player.level().getGameTime() + weapon.getSpecialDurationTicks();
        SPECIAL_ATTACK_END_TICK.put(player.getUUID(), endTick);

        // Fire the weapon’s effect
        weapon.executeSpecial(player, player.level());

        syncEnergy(player, newEnergy);
    }

    /**
     * Returns true if this player is currently within an active special attack window.
     */
    public static boolean isInSpecialAttack(ServerPlayer player) {
        Long endTick = SPECIAL_ATTACK_END_TICK.get(player.getUUID());
        if (endTick == null) return false;
        if (player.level().getGameTime() >= endTick) {
            SPECIAL_ATTACK_END_TICK.remove(player.getUUID());
            return false;
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Login sync
    // -------------------------------------------------------------------------

    /**
     * Syncs the current energy value to the player as soon as they log in,
     * so the HUD immediately shows the correct bar fill level.
     */
    @SubscribeEvent
    public static void onPlayerLogin(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        syncEnergy(player, ModAttachments.getEnergy(player));
    }

    // -------------------------------------------------------------------------
    // Cleanup on logout
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerLogout(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        SPECIAL_ATTACK_END_TICK.remove(event.getEntity().getUUID());
    }

    // -------------------------------------------------------------------------
    // Helper
    // -------------------------------------------------------------------------

    public static void syncEnergy(ServerPlayer player, int energy) {
        PacketDistributor.sendToPlayer(player, new EnergyUpdatePacket(energy));
    }
}
