package net.garlelin.rpgmythos.special_attack;

import net.garlelin.rpgmythos.ISpecialWeapon;
import net.garlelin.rpgmythos.ModAttachments;
import net.garlelin.rpgmythos.WeaponLevelRequirementHandler;
import net.garlelin.rpgmythos.combat.CombatPhase;
import net.garlelin.rpgmythos.combat.CombatStateManager;
import net.garlelin.rpgmythos.combat.PlayerCombatState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Energy + special-attack state machine for the 0–100 special energy bar.
 *
 * Energy rules:
 *   - Each time a player deals damage while not in a special attack,
 *     they gain +1 energy (capped at 100).
 *   - Special attacks cost the energy given by the held ISpecialWeapon.
 *
 * Special state rules:
 *   - Arming check: item must be ISpecialWeapon AND energy >= cost.
 *   - Energy is deducted at the START of the special attack and refunded
 *     if the special cannot begin.
 *
 * Client/HUD energy display is pushed via {@link EnergyUpdatePacket}.
 */
@EventBusSubscriber(modid = "rpgmythos")
public class SpecialEnergyHandler {

    // ─── Energy restoration ────────────────────────────────────────────────

    /** Restore +1 energy when a player deals damage, capped at 100. */
    @SubscribeEvent
    @SuppressWarnings("DataFlowIssue")
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Grant energy only when a player actually deals damage.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Zero or negative damage grants no energy.
        if (event.getAmount() <= 0.0F) {
            return;
        }
        // No energy is gained during a special, so hits in a special cannot refill its cost.
        if (CombatStateManager.getPhase(player) == CombatPhase.SPECIAL) return;
        int current = ModAttachments.getEnergy(player);
        // When the bar is already full, no write and no packet are sent.
        if (current >= 100) return;
        int newEnergy = Math.min(100, current + 1);
        ModAttachments.setEnergy(player, newEnergy);
        syncEnergy(player, newEnergy);
    }

    // ─── Special-arm request/disarm toggle ──────────────────────────────────

    /**
     * Called from {@link SpecialArmRequestPacket#handle}.
     *
     * If already armed → disarm it. Otherwise → arm with current item.
     */
    public static void handleSpecialArmRequest(ServerPlayer player) {
        // A second request disarms before any item check, so a player can always cancel, even
        // after switching items.
        PlayerCombatState state = CombatStateManager.get(player);

        if (state.isSpecialArmed()) {
            CombatStateManager.disarmSpecial(player);
            return;
        }

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof ISpecialWeapon specialWeapon)) {
            return;
        }

        if (!CombatStateManager.canArmSpecial(player, stack)) {
            return;
        }

        if (WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, stack)) {
            return;
        }

        // Energy is only checked when arming. It is taken when the special executes.
        int cost = specialWeapon.getEnergyCost();
        int current = ModAttachments.getEnergy(player);
        if (current < cost) {
            return;
        }

        CombatStateManager.armSpecial(player, stack);
    }

    /**
     * Attempt to execute an armed special attack.
     *
     * @return true if the special attack was consumed and should NOT
     *         continue into normal combat handling; false otherwise.
     */
    public static boolean tryExecuteArmedSpecial(ServerPlayer player, Entity target) {
        // Each check is repeated here, because the held item, weapon level or energy may have
        // changed since arming. Each failed check disarms.
        PlayerCombatState state = CombatStateManager.get(player);
        if (!state.isSpecialArmed()) {
            return false;
        }

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof ISpecialWeapon specialWeapon)) {
            CombatStateManager.disarmSpecial(player);
            return false;
        }

        // Only the item is compared, not the stack, so another stack of the same item keeps the
        // arm.
        if (state.getSpecialArmedItem() != stack.getItem()) {
            CombatStateManager.disarmSpecial(player);
            return false;
        }

        if (WeaponLevelRequirementHandler.isWeaponLevelBlocked(player, stack)) {
            CombatStateManager.disarmSpecial(player);
            return false;
        }

        int cost = specialWeapon.getEnergyCost();
        int current = ModAttachments.getEnergy(player);
        if (current < cost) {
            CombatStateManager.disarmSpecial(player);
            return false;
        }

        // Here the special stays armed, so a later hit can still start it.
        if (!CombatStateManager.canStartSpecial(player)) {
            return false;
        }

        // Energy is taken before beginSpecial and restored to current if it fails. For example,
        // 100 with a cost of 40 drops to 60, then returns to 100.
        int newEnergy = current - cost;
        ModAttachments.setEnergy(player, newEnergy);
        syncEnergy(player, newEnergy);

        if (!CombatStateManager.beginSpecial(player, specialWeapon.getSpecialDurationTicks())) {
            ModAttachments.setEnergy(player, current);
            syncEnergy(player, current);
            CombatStateManager.disarmSpecial(player);
            return false;
        }

        // Runs only after the energy is spent and the special phase has begun.
        specialWeapon.executeSpecial(player, player.level());
        return true;
    }

    /** Returns true if this player is currently in a special attack state. */
    public static boolean isInSpecialAttack(ServerPlayer player) {
        return CombatStateManager.getPhase(player) == CombatPhase.SPECIAL;
    }

    /**
     * Syncs the current energy value to the player as soon as they log in,
     * so the HUD immediately shows the correct bar fill level.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The HUD shows the stored energy as soon as the player joins.
        syncEnergy(player, ModAttachments.getEnergy(player));
    }

    // ─── Cleanup ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    }

    // ─── Packet helpers ─────────────────────────────────────────────────────

    @SuppressWarnings("null")
    public static void syncEnergy(ServerPlayer player, int energy) {
        PacketDistributor.sendToPlayer(player, new EnergyUpdatePacket(energy));
    }
}
