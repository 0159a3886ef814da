package net.garlelin.rpgmythos.charged_attack;

import net.garlelin.rpgmythos.IAxeChargedWeapon;
import net.garlelin.rpgmythos.IChargedWeapon;
import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.garlelin.rpgmythos.special_attack.SpecialAttackTriggerPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.ItemAbilities;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ChargedAttackKeyHandler {

    /** True while the key is currently held and a weapon charge cycle is active. */
    private static boolean charging = false;

    /**
     * Raw attack-key state from the previous tick, used to detect a rising edge.
     */
    private static boolean wasRawDown = false;

    /**
     * Client-side count of ticks held in the current charge cycle. The server
     * keeps its own timing in {@code CHARGE_START_TICK}; this mirror is for
     * client-side display, alongside {@link #getChargeTicksNeeded}.
     */
    private static int ticksHeld = 0;

    /**
     * Weapon classes that participate in the charge cycle. Sword = sword-sweep
     * capable. Axe = the vanilla axes tag. Both classifications are structural,
     * so no marker interface is needed to take part.
     */
    public static boolean isChargeEligibleWeapon(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.canPerformAction(ItemAbilities.SWORD_SWEEP) || stack.is(ItemTags.AXES);
    }

    /**
     * True when a block sits in the player's crosshair. Gates the charge-hijack and
     * special-fire paths off so actions on blocks aren't intercepted.
     */
    public static boolean isAimingAtBlock(Minecraft mc) {
        // A BlockHitResult can carry type MISS when nothing is targeted, so the type check is what
        // confirms a real block.
        return mc.hitResult instanceof BlockHitResult bhr
                && bhr.getType() != HitResult.Type.MISS;
    }

    /**
     * True while a charge is in progress, or when the held stack is a
     * charge-eligible weapon and no block is targeted.
     */
    private static boolean shouldHijackAttackKey(Minecraft mc, ItemStack stack) {
        // Once charging, the key stays hijacked even when aiming at a block or holding a
        // non-eligible item, until the tick handler sends the release.
        if (charging) return true;
        return isChargeEligibleWeapon(stack) && !isAimingAtBlock(mc);
    }

    /** @return ticks the key has been held this cycle (0 when not charging). */
    public static int getTicksHeld() {
        return ticksHeld;
    }

    /**
     * @return the {@code getChargeTicks()} threshold of the weapon currently in the
     *         player's main hand, or 0 if the held weapon is not charge-eligible.
     *         Sword/axe parameters come from the {@code IChargedWeapon}
     *         / {@code IAxeChargedWeapon} markers; other swords/axes use the
     *         default of 10 ticks, the same number the server's
     *         {@code DefaultChargedWeapon} default reads.
     */
    public static int getChargeTicksNeeded() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 0;
        ItemStack stack = mc.player.getMainHandItem();
        // Sweep ability is tested first, so an item that can sweep and is also in the axes tag
        // reads its threshold from IChargedWeapon.
        if (stack.canPerformAction(ItemAbilities.SWORD_SWEEP)) {
            return stack.getItem() instanceof IChargedWeapon custom
                    ? custom.getChargeTicks() : 10;
        }
        if (stack.is(ItemTags.AXES)) {
            return stack.getItem() instanceof IAxeChargedWeapon custom
                    ? custom.getChargeTicks() : 10;
        }
        return 0;
    }

    /**
     * Drives the client charge cycle. A fresh press on a charge-eligible weapon
     * (not aimed at a block) starts charging; while charging, a tick packet goes
     * to the server every tick. Releasing the key, or holding something that is
     * no longer charge-eligible, sends the release packet and resets the cycle.
     * The server decides from its own timing whether the release fires.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // No player, no level, or a screen open: drop the local charge cycle.
        if (mc.player == null || mc.level == null || mc.gui.screen() != null) {
            // Clearing wasRawDown here means a key still held when the screen closes reads as a
            // fresh press on the next tick.
            charging = false;
            wasRawDown = false;
            ticksHeld = 0;
            return;
        }

        ItemStack stack = mc.player.getMainHandItem();
        boolean rawDown = mc.options.keyAttack.isDown();
        // Rising edge: pressed this tick but not last tick.
        boolean risingEdge = rawDown && !wasRawDown;

        // Pending Special Attack: a rising key-down with armed energy fires the
        // special and suppresses the charged-attack cycle this tick. Blocks in
        // the crosshair are excluded so block-aimed attacks stay vanilla.
        if (!charging && risingEdge && ClientCombatStateStore.isSpecialArmed()
                && !isAimingAtBlock(mc)) {
            ClientPacketDistributor.sendToServer(new SpecialAttackTriggerPacket());
            // Recording the key state before returning means a key still held next tick is no
            // rising edge, so one press fires the special only once.
            wasRawDown = rawDown;
            return;
        }

        if (!charging) {
            // Not charging: a fresh press on a charge-eligible weapon that is
            // not aimed at a block opens a new charge.
            if (risingEdge && isChargeEligibleWeapon(stack)) {
                // A press that starts on a block never opens a charge, even if the crosshair then
                // leaves the block; wasRawDown stays true, so a new press is needed.
                if (!isAimingAtBlock(mc)) {
                    charging = true;
                }
            }
        } else {
            // Already charging: the charge ends only when the key is up or the
            // held item has left the charge-eligible classes (sword/axe). A
            // sword ↔ axe swap mid-cycle keeps the cycle going.
            if (!rawDown || !isChargeEligibleWeapon(stack)) {
                ClientPacketDistributor.sendToServer(new ChargedAttackReleasePacket());
                charging = false;
                ticksHeld = 0;
                // charging is now false, so no tick packet follows the release.
            }
        }

        if (charging) {
            // Send a ticking packet every tick of held input. The server reads the
            // per-player charge START time (gameTime of first packet received) and
            // computes elapsed ticks via gameTime difference at release. We also
            // tick our own `ticksHeld` mirror.
            ticksHeld++;
            ClientPacketDistributor.sendToServer(new ChargedAttackTickPacket());
        }
        // Reached on every path except the special-fire return, which records the key state
        // itself.
        wasRawDown = rawDown;
    }

    /**
     * Attack-key hijack for charge-eligible weapons. Cancels the
     * {@code InteractionKeyMappingTriggered} event for {@code keyAttack} so vanilla
     * doesn't attack. When the player is aiming at a block the swing animation is
     * dropped; otherwise the swing stays and the attack-strength ticker is reset.
     */
    @SubscribeEvent
    public static void onInteractionTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (event.getKeyMapping() != mc.options.keyAttack) return;

        ItemStack stack = mc.player.getMainHandItem();

        // An armed Special Attack owns the key when no block is targeted:
        // swallow the vanilla attack but keep the swing.
        if (ClientCombatStateStore.isSpecialArmed() && !isAimingAtBlock(mc)) {
            event.setCanceled(true);
            event.setSwingHand(true);
            return;
        }

        if (!shouldHijackAttackKey(mc, stack)) return;

        event.setCanceled(true);
        if (isAimingAtBlock(mc)) {
            // Block-aimed presses during a charge are cancelled without a swing, keeping block
            // actions from showing an attack.
            event.setSwingHand(false);
        } else {
            // Restarts the attack-strength meter even though the vanilla attack is cancelled.
            mc.player.resetAttackStrengthTicker();
        }
    }
}
