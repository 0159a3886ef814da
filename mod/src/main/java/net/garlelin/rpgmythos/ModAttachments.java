/*
 * Registers three per-entity data attachments through one NeoForge deferred register: an integer
 * energy value, a long for the last aggro switch, and a map of internal effects keyed by
 * identifier. register must be given the mod event bus during setup before any of the Supplier
 * fields is read with get(). Each attachment has a codec, so its value is saved with the holder,
 * and getEnergy and setEnergy are the clamped accessors for the energy value.
 */
package net.garlelin.rpgmythos;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.function.Supplier;

import net.garlelin.rpgmythos.internal_effects.InternalEffectInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    /**
     * Upper bound applied by setEnergy; the lower bound is 0.
     */
    public static final int MAX_ENERGY = 100;
    /**
     * Value a player gets before energy is ever set, and also when no saved value is loaded.
     */
    private static final int DEFAULT_ENERGY = 50;

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "rpgmythos");

    /**
     * Stored under the field "value" when serialized.
     */
    public static final Supplier<AttachmentType<Integer>> SPECIAL_ENERGY =
            ATTACHMENT_TYPES.register("special_energy", () -> AttachmentType.builder(() -> DEFAULT_ENERGY)
                    .serialize(Codec.INT.fieldOf("value"))
                    .build());

    /**
     * Defaults to -1000 when nothing has been stored yet.
     */
    public static final Supplier<AttachmentType<Long>> LAST_AGGRO_SWITCH =
            ATTACHMENT_TYPES.register("last_aggro_switch", () -> AttachmentType.builder(() -> -1000L)
                    .serialize(Codec.LONG.fieldOf("value"))
                    .build());

    // Only written to disk when at least one effect is present
    public static final Supplier<AttachmentType<Map<Identifier, InternalEffectInstance>>> INTERNAL_EFFECTS =
            ATTACHMENT_TYPES.register("internal_effects", () -> AttachmentType.builder(
                            (Supplier<Map<Identifier, InternalEffectInstance>>) Map::of)
                    .serialize(Codec.unboundedMap(Identifier.CODEC, InternalEffectInstance.CODEC).fieldOf("effects"),
                            map -> !map.isEmpty())
                    .build());

    public static int getEnergy(Player player) {
        return player.getData(SPECIAL_ENERGY.get());
    }

    /**
     * Clamps into 0..MAX_ENERGY before storing, so 130 is stored as 100 and -5 as 0.
     */
    public static void setEnergy(Player player, int value) {
        player.setData(SPECIAL_ENERGY.get(), Math.max(0, Math.min(MAX_ENERGY, value)));
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
