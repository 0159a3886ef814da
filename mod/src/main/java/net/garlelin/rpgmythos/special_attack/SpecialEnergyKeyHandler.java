/*
 * Client-only input handling for the special attack, run each client tick and on interaction-key
 * events. The tick handler sends a trigger packet on a fresh attack press while armed, unless
 * aiming at a block, blocking with a shield or holding a charge-eligible weapon. It also sends one
 * arm request per special-key click and opens the skills screen. The input handler cancels the
 * vanilla attack while armed but keeps the hand swing. Ticks share attackWasDown for edge
 * detection.
 */
package net.garlelin.rpgmythos.special_attack;

import net.garlelin.rpgmythos.ModKeybinds;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackKeyHandler;
import net.garlelin.rpgmythos.combat_skills.CombatSkillScreen;
import net.garlelin.rpgmythos.client.ClientCombatStateStore;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ShieldItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class SpecialEnergyKeyHandler {

    /**
     * Attack key state from the previous tick. It is reset to false while a screen is open, so a
     * key still held after the screen closes counts as a new press.
     */
    private static boolean attackWasDown = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.gui.screen() != null) {
            attackWasDown = false;
            return;
        }

        // Armed-state trigger: leading-edge attack press while armed.
        boolean attackDown = mc.options.keyAttack.isDown();
        // A held key reads true, true, true over three ticks, which gives an edge only on the
        // first tick.
        boolean attackEdge = attackDown && !attackWasDown;
        if (attackEdge && ClientCombatStateStore.isSpecialArmed()) {
            if (!ChargedAttackKeyHandler.isAimingAtBlock(mc)
                    && !isLocalBlockingWithShield(player)
                    && !ChargedAttackKeyHandler.isChargeEligibleWeapon(player.getMainHandItem())) {
                ClientPacketDistributor.sendToServer(new SpecialAttackTriggerPacket());
            }
        }
        // Updated after the check so the next tick compares against this tick's state.
        attackWasDown = attackDown;

        // Special attack key: send an arm request for every click.
        while (ModKeybinds.SPECIAL_ATTACK.consumeClick()) {
            ClientPacketDistributor.sendToServer(new SpecialArmRequestPacket());
        }

        // Skills key: open the combat skills screen.
        while (ModKeybinds.OPEN_SKILLS.consumeClick()) {
            mc.setScreen(new CombatSkillScreen());
        }
    }

    @SubscribeEvent
    public static void onAttackKeyInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        // With a screen open or no player, the vanilla interaction is left unchanged.
        if (mc.player == null || mc.level == null || mc.gui.screen() != null) {
            return;
        }
        if (event.getKeyMapping() != mc.options.keyAttack) {
            return;
        }
        if (!ClientCombatStateStore.isSpecialArmed()) {
            return;
        }
        // When aiming at a block the attack goes through normally; the tick handler also skips the
        // trigger in this case.
        if (ChargedAttackKeyHandler.isAimingAtBlock(mc)) {
            return;
        }
        // While armed, suppress the normal attack but still swing the hand.
        event.setCanceled(true);
        event.setSwingHand(true);
    }

    /**
     * True only while the item actively being used is a shield.
     */
    private static boolean isLocalBlockingWithShield(LocalPlayer player) {
        return player.isUsingItem()
                && player.getUseItem().getItem() instanceof ShieldItem;
    }
}
