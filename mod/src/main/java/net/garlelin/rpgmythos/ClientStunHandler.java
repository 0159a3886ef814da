/*
 * Freezes the local player's movement and interactions on the client while they have the stun
 * effect. A private movement vector field of ClientInput is looked up once by reflection when the
 * class loads. Each movement input update clears the key presses and that vector, and interaction
 * key triggers are cancelled. If the field lookup fails, only the key presses are cleared.
 */
package net.garlelin.rpgmythos;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ClientStunHandler {

    /**
     * Stays null when the field is missing, which disables vector clearing below.
     */
    private static Field moveVectorField;

    static {
        try {
            // Find the moveVector field in ClientInput using reflection
            moveVectorField = ClientInput.class.getDeclaredField("moveVector");
            // Required because the field is not public; without this, set would throw
            // IllegalAccessException.
            moveVectorField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        // Runs on every movement input update, so stun must be checked on each call rather than
        // once.
        if (player != null && player.hasEffect(ModEffects.STUN)) {
            ClientInput input = event.getInput();
            
            // Clear the buttons
            input.keyPresses = Input.EMPTY;
            
            // Clear the vector
            if (moveVectorField != null) {
                try {
                    // Zeroing the vector as well as the keys stops movement that the client has
                    // already derived from earlier input.
                    moveVectorField.set(input, Vec2.ZERO);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onInteractionTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        // Uses the client's own player instead of an event entity, because this event carries the
        // key mapping rather than a player.
        if (mc.player != null && mc.player.hasEffect(ModEffects.STUN)) {
            // Cancel the interaction on the client side.
            event.setCanceled(true);
        }
    }
}
