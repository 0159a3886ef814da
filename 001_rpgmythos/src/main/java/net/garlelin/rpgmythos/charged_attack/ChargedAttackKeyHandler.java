package net.garlelin.rpgmythos.charged_attack;

import net.garlelin.rpgmythos.IAxeChargedWeapon;
import net.garlelin.rpgmythos.IChargedWeapon;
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

    private static boolean charging = false;
    private static boolean wasRawDown = false;
    private static int ticksHeld = 0;

    /**
     * Items whose held-LMB press is owned by the charged attack: anything that can perform
     * {@code SWORD_SWEEP} or any item tagged {@code #minecraft:axes}.
     */
    private static boolean isChargeEligibleWeapon(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.canPerformAction(ItemAbilities.SWORD_SWEEP) || stack.is(ItemTags.AXES);
    }

    private static boolean isAimingAtBlock(Minecraft mc) {
        return mc.hitResult instanceof BlockHitResult blockHit
            && blockHit.getType() != HitResult.Type.MISS;
    }

    private static boolean shouldHijackAttackKey(Minecraft mc, ItemStack stack) {
        if (charging) return true;
        return isChargeEligibleWeapon(stack) && !isAimingAtBlock(mc);
    }

    /**
     * Client ticks the current charge has been held. Used by {@link ChargedAttackHudRenderer}.
     */
    public static int getTicksHeld() {
        return ticksHeld;
    }

    /**
     * Ticks-needed-to-fire for the current main-hand weapon (0 if not eligible). Used by the HUD.
     */
    public static int getChargeTicksNeeded() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 0;
        ItemStack stack = mc.player.getMainHandItem();
        if (stack.canPerformAction(ItemAbilities.SWORD_SWEEP)) {
            return stack.getItem() instanceof IChargedWeapon custom ? custom.getChargeTicks() : 10;
        }
        if (stack.is(ItemTags.AXES)) {
            return stack.getItem() instanceof IAxeChargedWeapon custom ? custom.getChargeTicks() : 10;
        }
        return 0;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Safety: drop state when no world or any GUI screen is open.
        if (mc.player == null || mc.level == null || mc.gui.screen() != null) {
            charging = false;
            wasRawDown = false;
            ticksHeld = 0;
            return;
        }

        ItemStack stack = mc.player.getMainHandItem();
        boolean rawDown = mc.options.keyAttack.isDown();

        if (!charging) {
            // Start charging only on a fresh press of the attack key, so a key that was
            // already held does not start a new charge.
            if (rawDown && !wasRawDown && isChargeEligibleWeapon(stack) && !isAimingAtBlock(mc)) {
                charging = true;
            }
        } else if (!rawDown || !isChargeEligibleWeapon(stack)) {
            // Released, or swapped to an item without charged attack mechanics
            ClientPacketDistributor.sendToServer(new ChargedAttackReleasePacket());
            charging = false;
            ticksHeld = 0;
        }

        if (charging) {
            ticksHeld++;
            ClientPacketDistributor.sendToServer(new ChargedAttackTickPacket());
        }
        wasRawDown = rawDown;
    }

    @SubscribeEvent
    public static void onInteractionTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!event.isAttack()) return;

        ItemStack stack = mc.player.getMainHandItem();
        if (!shouldHijackAttackKey(mc, stack)) return;

        // We own this press: cancel vanilla's handling so it never attacks with eligible
        // weapons itself
        event.setCanceled(true);
        if (isAimingAtBlock(mc)) {
            // Aiming at a block: don't swing the hand
            event.setSwingHand(false);
        } else {
            // Aiming at air or an entity: reset the attack strength ticker
            mc.player.resetAttackStrengthTicker();
        }
    }
}
