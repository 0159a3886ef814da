/*
 * Makes handleAttack see 0.5 wherever it uses the double literal 3.0, so every check built on that
 * constant uses the smaller value.
 */
package net.garlelin.rpgmythos.mixin;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    @ModifyConstant(method = "handleAttack", constant = @Constant(doubleValue = 3.0))
    private double rpgmythos$tightenAttackBuffer(double original) {
        return 0.5; // replaces the 3.0 constant in handleAttack
    }
}
