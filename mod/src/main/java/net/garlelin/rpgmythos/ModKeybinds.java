/*
 * Declares two client-side key mappings, special attack (default Y) and open skills (default
 * Backspace), grouped under an rpgmythos category. The category and both mappings are registered
 * when the key mapping event fires.
 */
package net.garlelin.rpgmythos;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Dist.CLIENT means this subscriber's handlers are registered only on the client.
 */
@EventBusSubscriber(modid = "rpgmythos", value = Dist.CLIENT)
public class ModKeybinds {

    public static final KeyMapping.Category RPG_MYTHOS_CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("rpgmythos", "rpgmythos"));

    public static final KeyMapping SPECIAL_ATTACK = new KeyMapping(
            "key.rpgmythos.special_attack",
            InputConstants.Type.KEYBOARD,
            InputConstants.KEY_Y,
            RPG_MYTHOS_CATEGORY
    );

    public static final KeyMapping OPEN_SKILLS = new KeyMapping(
            "key.rpgmythos.open_skills",
            InputConstants.Type.KEYBOARD,
            InputConstants.KEY_BACKSPACE,
            RPG_MYTHOS_CATEGORY
    );

    @SubscribeEvent
    public static void registerBindings(RegisterKeyMappingsEvent event) {
        // The category is registered before the two mappings that refer to it.
        event.registerCategory(RPG_MYTHOS_CATEGORY);
        event.register(SPECIAL_ATTACK);
        event.register(OPEN_SKILLS);
    }
}
