/*
 * Keeps a per-player Special Energy integer as a NeoForge data attachment, saved under a "value"
 * field, with a clamping setter.
 */
package net.garlelin.rpgmythos;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Player attachments.
 * Currently holds the Special Energy pool (0-100, default 50).
 */
public class ModAttachments {
    public static final int MAX_ENERGY = 100;
    /**
     * Integer division gives 100 / 2 = 50 as the value read for players with nothing stored.
     */
    private static final int DEFAULT_ENERGY = MAX_ENERGY / 2;

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "rpgmythos");

    public static final Supplier<AttachmentType<Integer>> SPECIAL_ENERGY =
            ATTACHMENT_TYPES.register("special_energy", () ->
                    AttachmentType.<Integer>builder(() -> DEFAULT_ENERGY)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build());

    public static int getEnergy(Player player) {
        return player.getData(SPECIAL_ENERGY.get());
    }

    public static void setEnergy(Player player, int value) {
        // Clamps into 0..MAX_ENERGY, so 150 is stored as 100 and -5 as 0; callers may add or
        // subtract without bounds checks.
        player.setData(SPECIAL_ENERGY.get(), Math.max(0, Math.min(MAX_ENERGY, value)));
    }

    /**
     * Must run on the mod event bus before SPECIAL_ENERGY.get() is called, or there is no
     * registered type to return.
     */
    public static void register(IEventBus modBus) {
        ATTACHMENT_TYPES.register(modBus);
    }
}
