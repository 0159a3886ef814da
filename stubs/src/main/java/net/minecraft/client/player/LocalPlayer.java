// Stand-in for Minecraft's LocalPlayer (rpgmythos stubs): the client's own player, a copy of its server player kept up to date as vanilla's packets would.
package net.minecraft.client.player;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends Player {

    public final ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(EntityTypes.PLAYER, level);
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        setProfileName(serverPlayer.nameAndId().name());
    }

    /** The movement keys are read (MovementInputUpdateEvent may change what was read), then the player moves by them. */
    @Override
    public void aiStep() {
        input.tick(Minecraft.getInstance().options);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        xxa = input.getMoveVector().x;
        zza = input.getMoveVector().y;
        setJumping(input.keyPresses.jump());
        super.aiStep();
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) super.level();
    }

    /**
     * Takes what vanilla's packets tell the client of its own player: position and facing, health, the inventory
     * and equipment, active effects, syncable attributes and the item in use. Only what differs is changed.
     */
    public void receiveServerState(Player from) {
        setPos(from.position());
        setDeltaMovement(from.getDeltaMovement());
        setYRot(from.getYRot());
        setXRot(from.getXRot());
        setYHeadRot(from.getYHeadRot());
        setShiftKeyDown(from.isShiftKeyDown());
        setHealth(from.getHealth());
        Inventory inventory = getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = from.getInventory().getItem(slot);
            if (!ItemStack.matches(inventory.getItem(slot), stack)) inventory.setItem(slot, stack.copy());
        }
        inventory.setSelectedSlot(from.getInventory().getSelectedSlot());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = from.getItemBySlot(slot);
            if (!ItemStack.matches(getItemBySlot(slot), stack)) setItemSlot(slot, stack.copy());
        }
        for (MobEffectInstance effect : new ArrayList<>(getActiveEffects())) {
            if (!from.hasEffect(effect.getEffect())) removeEffectNoUpdate(effect.getEffect());
        }
        for (MobEffectInstance effect : from.getActiveEffects()) {
            Holder<MobEffect> type = effect.getEffect();
            MobEffectInstance mine = getEffect(type);
            if (mine == null || mine.getDuration() != effect.getDuration() || mine.getAmplifier() != effect.getAmplifier()) {
                forceAddEffect(new MobEffectInstance(type, effect.getDuration(), effect.getAmplifier()), null);
            }
        }
        for (net.minecraft.world.entity.ai.attributes.AttributeInstance synced : from.getAttributes().getSyncableAttributes()) {
            net.minecraft.world.entity.ai.attributes.AttributeInstance mine = getAttribute(synced.getAttribute());
            if (mine != null) mine.replaceFrom(synced);
        }
        if (!from.isUsingItem() && isUsingItem()) {
            stopUsingItem();
        } else if (from.isUsingItem() && !isUsingItem()) {
            startUsingItem(from.getUsedItemHand());
        }
    }
}
