package net.garlelin.rpgmythos.client;

import net.garlelin.rpgmythos.charged_attack.ChargedAttackKeyHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

// Cancels an attack on a targeted entity that is out of the held item's attack range,
// while still swinging the hand. Special-armed attacks, charge-eligible weapons and items
// with their own ATTACK_RANGE component are left alone.

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class AttackReachClientHandler {

    /**
     * Only attack presses aimed at an entity are checked; use and pick-block triggers and attacks
     * on blocks or air pass straight through.
     */
    @SubscribeEvent
    public static void onAttackTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;

        if (mc.hitResult instanceof EntityHitResult entityHit) {

            // ── Special attack armed: leave the input untouched ───────────────────
            if (ClientCombatStateStore.isSpecialArmed()) {
                return;
            }

            // ── Charge-eligible weapon: leave the input untouched ─────────────────
            ItemStack stack = player.getMainHandItem();
            if (ChargedAttackKeyHandler.isChargeEligibleWeapon(stack)) {
                return;
            }

            // Item defines its own attack range: do not cancel.
            if (stack.has(DataComponents.ATTACK_RANGE)) {
                return;
            }

            // Otherwise enforce the player's attack range for this item ourselves.
            AttackRange range = player.getAttackRangeWith(stack);
            // Range is measured to the exact hit point on the entity, not to its position, so a
            // large target can be hit from farther away.
            if (range.isInRange(player, entityHit.getLocation())) return;

            // Cancelling drops the attack but the hand still swings, so an out-of-range click
            // still shows on screen.
            event.setCanceled(true);
            event.setSwingHand(true);

        }
    }
}
