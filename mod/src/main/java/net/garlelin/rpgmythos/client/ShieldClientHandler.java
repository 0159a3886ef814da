package net.garlelin.rpgmythos.client;

import net.garlelin.rpgmythos.IShieldProperties;
import net.garlelin.rpgmythos.ShieldDropPacket;
import net.garlelin.rpgmythos.ShieldRaiseRequestPacket;
import net.garlelin.rpgmythos.combat.BlockingItems;
import net.garlelin.rpgmythos.combat.CombatPhase;
import net.garlelin.rpgmythos.combat_skills.CombatSkill;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Client-side shield prediction. Attacking while blocking drops the shield, waits for the server's
 * IDLE phase, then asks the server to raise it again.
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ShieldClientHandler {

    /**
     * At 20 ticks per second these give about one second for a raise to be confirmed and two
     * seconds for an attack to finish.
     */
    private static final int SERVER_BLOCK_TIMEOUT_TICKS  = 20;
    private static final int ATTACK_SEQUENCE_TIMEOUT_TICKS = 40;

    // Previous-frame attack key state — used for edge detection so holding attack
    // doesn't re-trigger; only a fresh press (up→down) fires the drop.
    private static boolean attackWasDown = false;

    // Tracks that a shield-drop-attack was sent and we're waiting for the server's
    // combat-state phase to arrive before re-raising the shield.
    private static boolean attackSequenceActive  = false;
    private static int     attackSequenceTimeout = 0;

    // Tracks that a shield raise request was sent and the server hasn't
    // confirmed blocking yet.
    private static boolean awaitingServerBlock  = false;
    private static int     awaitingServerBlockTimeout = 0;

    // -----------------------------------------------------------------------
    // Use-key suppression
    // -----------------------------------------------------------------------
    //
    // Cancels the client's use of a blocking item when the player may not raise
    // it, or while an attack-drop sequence, a pending raise request or a locked
    // combat phase is in progress.

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onUseKeyInput(net.neoforged.neoforge.client.event.InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Does nothing without a world or while a screen is open. Attack-key triggers pass through
        // untouched.
        if (player == null || mc.level == null || mc.gui.screen() != null) return;
        if (event.getKeyMapping() != mc.options.keyUse) return;

        // We only care about the hand that's actually holding a shield.
        InteractionHand hand = event.getHand();
        ItemStack stack = player.getItemInHand(hand);
        if (!BlockingItems.isBlockingItem(stack)) return; // vanilla: let it do its thing

        // The level check comes first, so a shield the player cannot wield is never predicted,
        // even when no sequence is open.
        if (!canLocalPlayerRaiseShield(player, stack)) {
            event.setCanceled(true);
            // No swing either, so a refused raise shows no hand animation.
            event.setSwingHand(false);
            return;
        }

        // Attack-drop sequence open, raise request pending, or combat locked.
        if (shouldSuppressShieldUsePrediction()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    // -----------------------------------------------------------------------
    // Two-phase tick handler
    // -----------------------------------------------------------------------
    //
    // PRE  — runs at the start of the client tick: detect the attack edge
    //        while blocking and send the drop (or special attack) packet.
    //
    // POST — runs at the end of the client tick: poll the server-synced
    //        combat phase and re-raise the shield once the server reports IDLE.

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onClientTickPre(net.neoforged.neoforge.client.event.ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        // Leaving the world or opening a screen drops every pending gate, so no stale lock
        // outlives the session or the menu.
        if (player == null || mc.level == null || mc.gui.screen() != null) {
            resetAllState();
            ClientCombatStateStore.reset();  // clear combat lockouts too, not just shield sequencing
            return;
        }

        boolean attackDown = mc.options.keyAttack.isDown();
        boolean useDown = mc.options.keyUse.isDown();
        // Without the use key held there is no shield to re-raise or wait for, so both gates end.
        if (!useDown) {
            clearAttackSequence();
            clearAwaitingServerBlock();
        }

        boolean localBlockingWithShield = isLocalBlockingWithShield(player);
        // True only on the tick the key goes from up to down. Holding attack fires once.
        boolean attackEdge = attackDown && !attackWasDown;
        // Attacks aimed at a block are left alone, so breaking a block while blocking does not
        // drop the shield.
        if (attackEdge && localBlockingWithShield && canAttackWithMainHand(player) && !isAimingAtBlock(mc)) {
            if (ClientCombatStateStore.isSpecialArmed()) {
                // Special mode: ask the server to trigger the armed special attack.
                net.neoforged.neoforge.client.network.ClientPacketDistributor.sendToServer(
                        new net.garlelin.rpgmythos.special_attack.SpecialAttackTriggerPacket()
                );
            } else {
                // Normal mode: ask the server to drop the shield so the attack can go through.
                net.neoforged.neoforge.client.network.ClientPacketDistributor.sendToServer(new ShieldDropPacket());
            }
            // Stops the local use at once so the client does not keep showing a raised shield
            // while the server drops it.
            player.stopUsingItem();
            // A new drop replaces any raise still waiting for confirmation.
            clearAwaitingServerBlock();
            attackSequenceActive  = true;
            attackSequenceTimeout = ATTACK_SEQUENCE_TIMEOUT_TICKS;
        }
        // Updated on every tick, whether or not a drop fired, so the next tick's edge test
        // compares against this tick.
        attackWasDown = attackDown;

        // Count down the attack-sequence safety valve that expires the re-raise gate
        // if the server never sends an IDLE phase.
        if (attackSequenceActive) {
            // One step per tick. With 40 ticks and no IDLE from the server, the gate clears after
            // about two seconds.
            attackSequenceTimeout--;
            if (attackSequenceTimeout <= 0) clearAttackSequence();
        }

        // Same safety valve for the awaiting-block gate: if the server never
        // confirms, we must not leave the client permanently waiting.
        if (awaitingServerBlock) {
            awaitingServerBlockTimeout--;
            if (awaitingServerBlockTimeout <= 0) clearAwaitingServerBlock();
        }
    }

    @SubscribeEvent
    public static void onClientTickPost(net.neoforged.neoforge.client.event.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.gui.screen() != null) return;

        CombatPhase serverPhase = ClientCombatStateStore.getPhase();

        // --- Pending raise request ---
        if (awaitingServerBlock) {
            if (!mc.options.keyUse.isDown()) {
                // Player released — clear the gate; they'll press again if they
                // still want to block.
                clearAwaitingServerBlock();
                return;
            }
            // Find the shield in hand.
            ItemStack shieldStack = getLocalShieldStack(player);
            if (shieldStack.isEmpty() || !canLocalPlayerRaiseShield(player, shieldStack)) {
                // No usable shield — clear and let normal flow take over.
                clearAwaitingServerBlock();
                return;
            }
            if (isLocalBlockingWithShield(player)) {
                // Blocking is active — we're good.
                clearAwaitingServerBlock();
                return;
            }
            if (serverPhase == CombatPhase.BLOCKING) {
                // Server already reports blocking; wait for the local use state to catch up.
                return;
            }
            // Server is in a locked combat phase; stop waiting.
            if (ClientCombatStateStore.isCombatLocked()) {
                clearAwaitingServerBlock();
                return;
            }
            // Any other phase, IDLE included, keeps waiting. Only the countdown in the PRE tick
            // ends it.
            return;
        }

        // ---- POST-condition: watch for phase IDLE (attack-drop sequence) -----
        if (attackSequenceActive) {
            if (!mc.options.keyUse.isDown()) {
                clearAttackSequence();
                return;
            }
            // Holding attack keeps the shield down. A re-raise waits until attack is released and
            // the swing has ended.
            if (mc.options.keyAttack.isDown()) return;
            // Wait for the attack swing to finish before re-raising.
            if (player.isSwinging()) return;

            if (serverPhase == CombatPhase.IDLE) {
                // Server reports the attack has ended. Re-raise.
                ItemStack shieldStack = getLocalShieldStack(player);
                // The raise goes through the server instead of being started locally. Use-key
                // suppression holds off local prediction until the server confirms.
                if (!shieldStack.isEmpty() && canLocalPlayerRaiseShield(player, shieldStack)) {
                    net.neoforged.neoforge.client.network.ClientPacketDistributor.sendToServer(new ShieldRaiseRequestPacket());
                    clearAttackSequence();
                    // Passes control to the awaiting gate, which ends on confirmation, release or
                    // after 20 ticks.
                    awaitingServerBlock = true;
                    awaitingServerBlockTimeout = SERVER_BLOCK_TIMEOUT_TICKS;
                } else {
                    clearAttackSequence();
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    /** True while any client-side shield interaction prediction should be held off. */
    private static boolean shouldSuppressShieldUsePrediction() {
        return attackSequenceActive || awaitingServerBlock || ClientCombatStateStore.isCombatLocked();
    }

    private static boolean isLocalBlockingWithShield(LocalPlayer player) {
        return player.isUsingItem() && BlockingItems.isBlockingItem(player.getUseItem());
    }

    private static boolean isAimingAtBlock(Minecraft mc) {
        // A miss result also comes as a BlockHitResult, so it has to be excluded here.
        return mc.hitResult instanceof BlockHitResult hit && hit.getType() != HitResult.Type.MISS;
    }

    private static boolean canAttackWithMainHand(LocalPlayer player) {
        ItemStack main = player.getMainHandItem();
        // An empty main hand, or a shield in it, gives no weapon attack to let through the shield.
        return !main.isEmpty() && !BlockingItems.isBlockingItem(main);
    }

    private static ItemStack getLocalShieldStack(LocalPlayer player) {
        // The main hand is checked first, so a shield there wins over one in the off hand.
        ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (BlockingItems.isBlockingItem(main)) return main;
        ItemStack off = player.getItemInHand(InteractionHand.OFF_HAND);
        if (BlockingItems.isBlockingItem(off)) return off;
        return ItemStack.EMPTY;
    }

    /**
     * Client-side check of whether the player may raise this shield.
     * The server is still authoritative — this exists only to avoid mistakenly predicting
     * shield usage for an item the player cannot yet wield.
     */
    private static boolean canLocalPlayerRaiseShield(LocalPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (!BlockingItems.isBlockingItem(stack)) return false;
        int required = IShieldProperties.resolve(stack.getItem()).getRequiredDefenceLevel();
        // A requirement of 1 or less skips the skill lookup.
        if (required <= 1) return true;
        int currentDefence = CombatSkill.DEFENCE_LEVEL.getLevel(player);
        // For example, a requirement of 5 with defence level 4 returns false.
        return currentDefence >= required;
    }

    private static void clearAttackSequence() {
        attackSequenceActive  = false;
        attackSequenceTimeout = 0;
    }

    private static void clearAwaitingServerBlock() {
        awaitingServerBlock          = false;
        awaitingServerBlockTimeout   = 0;
    }

    private static void resetAllState() {
        attackWasDown = false;
        clearAttackSequence();
        clearAwaitingServerBlock();
    }
}
