/*
 * Registers NeoForge data attachments for combat progression and provides typed accessors around
 * them. Players carry an integer general exp pool and one invested-exp integer per skill, each
 * starting at 0 and saved with the entity through an INT codec. Arrows carry two double stats that
 * read -1.0 until they are set. The deferred register creates these types only once register is
 * called with the mod event bus, so the Supplier fields must not be read before registration.
 */
package net.garlelin.rpgmythos.combat_skills;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModCombatAttachments {

    /**
     * Every attachment below is added to this single register under the rpgmythos namespace.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "rpgmythos");

    // -------------------------------------------------------------------------
    // General Skill Exp Pool
    // -------------------------------------------------------------------------

    public static final int MAX_GENERAL_POOL = 100_000_000;

    /**
     * The default 0 is what getData returns for a player that has never stored a pool. The codec
     * writes the value under the field name value.
     */
    public static final Supplier<AttachmentType<Integer>> GENERAL_EXP_POOL =
            ATTACHMENT_TYPES.register("general_skill_exp_pool", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build()
            );

    public static int getGeneralPool(Player player) {
        return player.getData(GENERAL_EXP_POOL);
    }

    public static void setGeneralPool(Player player, int value) {
        // Clamps into 0..100_000_000, so -5 stores 0 and 150_000_000 stores 100_000_000.
        player.setData(GENERAL_EXP_POOL, Math.max(0, Math.min(value, MAX_GENERAL_POOL)));
    }

    public static void addToGeneralPool(Player player, int amount) {
        // Zero and negative amounts are ignored, so this method only raises the pool; lowering it
        // goes through setGeneralPool.
        if (amount <= 0) return;
        // The sum passes through setGeneralPool, so the stored result is capped at
        // MAX_GENERAL_POOL.
        setGeneralPool(player, getGeneralPool(player) + amount);
    }

    // -------------------------------------------------------------------------
    // Per-skill invested exp
    // -------------------------------------------------------------------------

    public static final Supplier<AttachmentType<Integer>> OFFENCE_LEVEL_INVESTED_EXP =
            ATTACHMENT_TYPES.register("offence_level_invested_exp", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build()
            );

    /**
     * Like the offence entry above, each invested-exp attachment defaults to 0 and persists under
     * the field value. No accessor in this class reads or writes them.
     */
    public static final Supplier<AttachmentType<Integer>> POWER_LEVEL_INVESTED_EXP =
            ATTACHMENT_TYPES.register("power_level_invested_exp", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build()
            );

    public static final Supplier<AttachmentType<Integer>> DEFENCE_LEVEL_INVESTED_EXP =
            ATTACHMENT_TYPES.register("defence_level_invested_exp", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build()
            );

    public static final Supplier<AttachmentType<Integer>> HEALTH_LEVEL_INVESTED_EXP =
            ATTACHMENT_TYPES.register("health_level_invested_exp", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("value"))
                            .build()
            );

    public static void register(IEventBus modBus) {
        // Must be called with the mod event bus so the attachment types exist when the registry
        // fills.
        ATTACHMENT_TYPES.register(modBus);
    }


    /* ----------------------------------- Combat Entity Stats ----------------------------------- */


    // -------------------------------------------------------------------------
    // Arrow custom stats
    // -------------------------------------------------------------------------

    public static final Supplier<AttachmentType<Double>> ARROW_FIRE_TIME_WEAPON_OFFENCE_STAT =
            ATTACHMENT_TYPES.register("arrow_fire_time_weapon_offence_stat", () ->
                    AttachmentType.builder(() -> -1.0)
                            .serialize(Codec.DOUBLE.fieldOf("value"))
                            .build()
            );

    /**
     * Both arrow stats read -1.0 on an entity that never had them set. Readers get that value
     * rather than an absent one.
     */
    public static final Supplier<AttachmentType<Double>> ARROW_FIRE_TIME_WEAPON_POWER_STAT =
            ATTACHMENT_TYPES.register("arrow_fire_time_weapon_power_stat", () ->
                    AttachmentType.builder(() -> -1.0)
                            .serialize(Codec.DOUBLE.fieldOf("value"))
                            .build()
            );

    /**
     * Accepts any Entity, not only arrows, and returns the -1.0 default for unset entities.
     */
    public static double getArrowFireTimeWeaponOffenceStat(Entity arrow) {
        return arrow.getData(ARROW_FIRE_TIME_WEAPON_OFFENCE_STAT);
    }

    public static void setArrowFireTimeWeaponOffenceStat(Entity arrow, double value) {
        arrow.setData(ARROW_FIRE_TIME_WEAPON_OFFENCE_STAT, value);
    }

    public static double getArrowFireTimeWeaponPowerStat(Entity arrow) {
        return arrow.getData(ARROW_FIRE_TIME_WEAPON_POWER_STAT);
    }

    public static void setArrowFireTimeWeaponPowerStat(Entity arrow, double value) {
        arrow.setData(ARROW_FIRE_TIME_WEAPON_POWER_STAT, value);
    }
}
