/*
 * Gives players and most living mob types a set of custom combat attributes and sets each mob's
 * base values from a fixed table. It also turns worn armor and held weapons into item attribute
 * modifiers, and keeps the vanilla armor bar showing the player's physical mitigation. At startup,
 * modifyAttributes attaches the attributes, and registerMonsterCombatStatDefaults resolves each
 * mob's six stats from namedHostileMobOverrides or from category defaults. For every item stack,
 * onItemAttributes replaces the vanilla armor modifiers with slot-keyed modifiers, taking values
 * from the item's own getters, from lookup maps or from material substrings. An equipment change
 * marks the player in a shared dirty set, and that player's next post-tick drains the mark and
 * rewrites one armor modifier from the mitigation total.
 */
package net.garlelin.rpgmythos;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.garlelin.rpgmythos.items.ICustomArmorItem;
import net.garlelin.rpgmythos.items.ICustomWeaponItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class AttributeEventHandler {

    /**
     * One modifier id per armor slot, so each worn piece adds its own physical_mitigation modifier
     * and pieces in different slots never collide; the slot comes from the stack's Equippable
     * component.
     */
    private static final Map<EquipmentSlot, Identifier> ARMOR_MODIFIER_IDS = ImmutableMap.of(
            EquipmentSlot.FEET,  Identifier.fromNamespaceAndPath("rpgmythos", "physical_mitigation_feet"),
            EquipmentSlot.LEGS,  Identifier.fromNamespaceAndPath("rpgmythos", "physical_mitigation_legs"),
            EquipmentSlot.CHEST, Identifier.fromNamespaceAndPath("rpgmythos", "physical_mitigation_chest"),
            EquipmentSlot.HEAD,  Identifier.fromNamespaceAndPath("rpgmythos", "physical_mitigation_head")
    );

    /**
     * Same per-slot id scheme as ARMOR_MODIFIER_IDS, used for the flat_reduction modifiers.
     */
    private static final Map<EquipmentSlot, Identifier> FLAT_REDUCTION_MODIFIER_IDS = ImmutableMap.of(
            EquipmentSlot.FEET,  Identifier.fromNamespaceAndPath("rpgmythos", "flat_reduction_feet"),
            EquipmentSlot.LEGS,  Identifier.fromNamespaceAndPath("rpgmythos", "flat_reduction_legs"),
            EquipmentSlot.CHEST, Identifier.fromNamespaceAndPath("rpgmythos", "flat_reduction_chest"),
            EquipmentSlot.HEAD,  Identifier.fromNamespaceAndPath("rpgmythos", "flat_reduction_head")
    );

    /**
     * Same per-slot id scheme, used for the armour_defence_stat modifiers.
     */
    private static final Map<EquipmentSlot, Identifier> ARMOUR_DEFENCE_STAT_MODIFIER_IDS = ImmutableMap.of(
            EquipmentSlot.FEET,  Identifier.fromNamespaceAndPath("rpgmythos", "armour_defence_stat_feet"),
            EquipmentSlot.LEGS,  Identifier.fromNamespaceAndPath("rpgmythos", "armour_defence_stat_legs"),
            EquipmentSlot.CHEST, Identifier.fromNamespaceAndPath("rpgmythos", "armour_defence_stat_chest"),
            EquipmentSlot.HEAD,  Identifier.fromNamespaceAndPath("rpgmythos", "armour_defence_stat_head")
    );

    /**
     * Weapon modifiers only go to the main-hand slot group, so a single id per stat is enough.
     */
    private static final Identifier WEAPON_OFFENCE_STAT_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "weapon_offence_stat_mainhand");

    private static final Identifier WEAPON_POWER_STAT_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "weapon_power_stat_mainhand");

    /**
     * Id of the one permanent ARMOR modifier that syncArmorBar keeps on a player; it is looked up,
     * removed and re-added under this id rather than stacked.
     */
    private static final Identifier ARMOR_RATING_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("rpgmythos", "physical_mitigation_armor_rating");

    /**
     * Mitigation total at which the arctangent curve in syncArmorBar reaches 50% reduction:
     * atan(60/60) = pi/4, and pi/4 times 2/pi gives 0.5.
     */
    private static final double PHYSICAL_MITIGATION_SCALING = 60.0;
    /**
     * Points in a full vanilla armor bar; the rounded reduction fraction is multiplied by this, so
     * 50% shows as 10 armor points.
     */
    private static final double VANILLA_ARMOR_MAX           = 20.0;

    //Armor bar values are rounded to the nearest 5%
    private static final double HUD_ROUNDING_STEP   = 0.05;

    /**
     * Per-item overrides checked before the material-substring fallback; an item present here
     * skips the name match entirely.
     */
    private static final Map<Item, Double> CUSTOM_DEFENCE_VALUES       = new HashMap<>();
    /**
     * Flat-reduction counterpart of CUSTOM_DEFENCE_VALUES, read by
     * getIndividualPieceFlatReduction.
     */
    private static final Map<Item, Double> CUSTOM_FLAT_REDUCTION_VALUES = new HashMap<>();

    // Registers custom attributes and their base values.

    @EventBusSubscriber(modid = "rpgmythos")
    public static class ModBusEvents {

        /**Registers attributes with the Player and with every other non-misc entity type (plus the iron golem). */
        @SubscribeEvent
        public static void modifyAttributes(EntityAttributeModificationEvent event) {
            // The player gets all nine attributes without explicit values, so each starts at the
            // attribute's own default base value; in this code only the player receives
            // HEALTH_LEVEL.
            event.add(EntityTypes.PLAYER, ModAttributes.PHYSICAL_MITIGATION);
            event.add(EntityTypes.PLAYER, ModAttributes.FLAT_REDUCTION);

            event.add(EntityTypes.PLAYER, ModAttributes.OFFENCE_LEVEL);
            event.add(EntityTypes.PLAYER, ModAttributes.POWER_LEVEL);
            event.add(EntityTypes.PLAYER, ModAttributes.DEFENCE_LEVEL);
            event.add(EntityTypes.PLAYER, ModAttributes.HEALTH_LEVEL);

            event.add(EntityTypes.PLAYER, ModAttributes.WEAPON_OFFENCE_STAT);
            event.add(EntityTypes.PLAYER, ModAttributes.WEAPON_POWER_STAT);
            event.add(EntityTypes.PLAYER, ModAttributes.ARMOUR_DEFENCE_STAT);

            // Mob registration runs in the same event after the player entries; the player type is
            // skipped there by its registry path.
            registerMonsterCombatStatDefaults(event);
        }

        // Column order of an override row.
        private static final int IDX_OFFENCE_LEVEL        = 0;
        private static final int IDX_POWER_LEVEL          = 1;
        private static final int IDX_DEFENCE_LEVEL        = 2;
        private static final int IDX_WEAPON_OFFENCE_STAT  = 3;
        private static final int IDX_WEAPON_POWER_STAT    = 4;
        private static final int IDX_ARMOUR_DEFENCE_STAT  = 5;

        /**
         * An override row encodes all 6 combat stats as a positional int[]:
         * {offenceLevel, powerLevel, defenceLevel, weaponOffenceStat, weaponPowerStat,
         *  armourDefenceStat}.
         *
         * Unnamed non-monster creatures get 1/1/1/0/0/0; unnamed monsters get 10/1/1/0/3/0.
         */
        private static void registerMonsterCombatStatDefaults(EntityAttributeModificationEvent event) {
            // The override table is built once per call and queried by EntityType reference for
            // each registry entry.
            Map<EntityType<?>, int[]> namedOverrides = namedHostileMobOverrides();

            // Walks every registered entity type, including those of other mods, so each type that
            // passes the filters below receives all eight combat and mitigation attributes.
            for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
                Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
                // Skips types without a key, any type whose path is "player" in any namespace, and
                // every type in this mod's own namespace.
                if (id == null || id.getPath().equals("player") || id.getNamespace().equals("rpgmythos")) continue;

                MobCategory category = entityType.getCategory();
                // MISC types are skipped except the iron golem, which passes here and then takes
                // its all-20 row from the table.
                if (category == MobCategory.MISC && entityType != EntityTypes.IRON_GOLEM) {
                    continue;
                }
                // Only the MONSTER category counts as hostile for the defaults; every other
                // category takes the non-monster branch.
                boolean isMonster = (category == MobCategory.MONSTER);
                int[] override = namedOverrides.get(entityType);

                // Resolve all 6 stats: override row if present; else general-hostile or default.
                int offenceLevel, powerLevel, defenceLevel, weaponOffenceStat, weaponPowerStat, armourDefenceStat;
                // Example: the creeper's row {20, 1, 1, 36, 30, 0} yields offenceLevel 20,
                // weaponOffenceStat 36 and weaponPowerStat 30; each row must hold at least six
                // entries or indexing throws.
                if (override != null) {
                    offenceLevel       = override[IDX_OFFENCE_LEVEL];
                    powerLevel         = override[IDX_POWER_LEVEL];
                    defenceLevel       = override[IDX_DEFENCE_LEVEL];
                    weaponOffenceStat  = override[IDX_WEAPON_OFFENCE_STAT];
                    weaponPowerStat    = override[IDX_WEAPON_POWER_STAT];
                    armourDefenceStat  = override[IDX_ARMOUR_DEFENCE_STAT];
                } else {
                    // Example: a MONSTER-category type missing from the table gets offence 10 and
                    // weapon power 3, while an untabled non-monster gets offence 1 and weapon
                    // power 0; power and defence levels are 1 either way.
                    offenceLevel       = isMonster ? 10 : 1;
                    powerLevel         = 1;
                    defenceLevel       = 1;
                    weaponOffenceStat  = 0;
                    weaponPowerStat    = isMonster ? 3 : 0;
                    armourDefenceStat  = 0;
                }

                // The registry yields a wildcard type, so one unchecked cast is needed.
                @SuppressWarnings("unchecked")
                EntityType<? extends LivingEntity> entityTypeLiving =
                        (EntityType<? extends LivingEntity>) entityType;

                // The ints widen to double base values, which replace the attributes' defaults for
                // this entity type.
                event.add(entityTypeLiving, ModAttributes.OFFENCE_LEVEL,       offenceLevel);
                event.add(entityTypeLiving, ModAttributes.POWER_LEVEL,         powerLevel);
                event.add(entityTypeLiving, ModAttributes.DEFENCE_LEVEL,       defenceLevel);
                event.add(entityTypeLiving, ModAttributes.WEAPON_OFFENCE_STAT, weaponOffenceStat);
                event.add(entityTypeLiving, ModAttributes.WEAPON_POWER_STAT,   weaponPowerStat);
                event.add(entityTypeLiving, ModAttributes.ARMOUR_DEFENCE_STAT, armourDefenceStat);

                // Mobs start with no physical mitigation or flat reduction.
                event.add(entityTypeLiving, ModAttributes.PHYSICAL_MITIGATION, 0.0);
                event.add(entityTypeLiving, ModAttributes.FLAT_REDUCTION,      0.0);
            }
        }

        /**
         * Per-mob combat-stat definitions, indexed by {@link EntityType} reference.
         *
         * Mobs absent here receive the category-based defaults in
         * {@link #registerMonsterCombatStatDefaults}.
         */
        private static Map<EntityType<?>, int[]> namedHostileMobOverrides() {
            // Keys are EntityType instances, so each row applies to exactly that type; a second
            // put for the same type would replace the earlier row.
            Map<EntityType<?>, int[]> overrides = new HashMap<>();
            // Int array column order: {offence, power, defence, weaponOff, weaponPwr, armourDef}

            // Mostly hostile
            overrides.put(EntityTypes.BLAZE,              new int[]{23,  2,  1,  5,  7, 0});
            overrides.put(EntityTypes.BOGGED,             new int[]{10,  5,  5,  8,  3, 0});
            overrides.put(EntityTypes.BREEZE,             new int[]{26,  2,  7,  5,  2, 0});
            overrides.put(EntityTypes.CREAKING,           new int[]{50, 12, 15, 22, 10, 18});
            overrides.put(EntityTypes.CREEPER,            new int[]{20,  1,  1, 36, 30, 0});
            overrides.put(EntityTypes.ELDER_GUARDIAN,     new int[]{30, 10, 12, 12,  5, 0});
            overrides.put(EntityTypes.ENDERMITE,          new int[]{5,   1,  1,  5,  5, 0});
            overrides.put(EntityTypes.EVOKER,             new int[]{20,  8,  7, 12,  9, 0});
            overrides.put(EntityTypes.GHAST,              new int[]{25, 10,  1, 10,  9, 0});
            overrides.put(EntityTypes.GUARDIAN,           new int[]{20,  8,  5,  9,  3, 0});
            overrides.put(EntityTypes.HOGLIN,             new int[]{35, 12,  6, 16, 10, 0});
            overrides.put(EntityTypes.HUSK,               new int[]{10,  5,  5,  8,  5, 0});
            overrides.put(EntityTypes.MAGMA_CUBE,         new int[]{10,  1,  1,  5,  6, 0});
            overrides.put(EntityTypes.PARCHED,            new int[]{10,  5,  5,  8,  8, 0});
            overrides.put(EntityTypes.PHANTOM,            new int[]{30, 18,  1, 11,  9, 0});
            overrides.put(EntityTypes.PIGLIN_BRUTE,       new int[]{32, 19, 18, 23, 20, 0});
            overrides.put(EntityTypes.PILLAGER,           new int[]{27, 12, 15, 10,  7, 3});
            overrides.put(EntityTypes.RAVAGER,            new int[]{35, 23, 18, 15, 18, 10});
            overrides.put(EntityTypes.SHULKER,            new int[]{17,  5,  5,  7,  6, 0});
            overrides.put(EntityTypes.SILVERFISH,         new int[]{5,   1,  1,  5,  2, 0});
            overrides.put(EntityTypes.SKELETON,           new int[]{10,  5,  5,  5,  2, 0});
            overrides.put(EntityTypes.SLIME,              new int[]{5,   1,  1,  1,  5, 0});
            overrides.put(EntityTypes.STRAY,              new int[]{10,  8,  1,  5,  8, 0});
            overrides.put(EntityTypes.VEX,                new int[]{12, 15,  2,  8, 12, 0});
            overrides.put(EntityTypes.VINDICATOR,         new int[]{18, 10,  8, 12, 20, 0});
            overrides.put(EntityTypes.WARDEN,             new int[]{65, 35, 20, 40, 42, 23});
            overrides.put(EntityTypes.WITCH,              new int[]{20,  8,  1,  8,  6, 0});
            overrides.put(EntityTypes.WITHER_SKELETON,    new int[]{15, 10,  5, 10, 13, 0});
            overrides.put(EntityTypes.ZOGLIN,             new int[]{35, 15, 10,  7, 10, 0});
            overrides.put(EntityTypes.ZOMBIE,             new int[]{10,  4,  5,  5,  4, 0});
            overrides.put(EntityTypes.ZOMBIE_VILLAGER,    new int[]{10,  3,  5,  5,  3, 0});

            // Mostly neutral
            overrides.put(EntityTypes.BEE,                new int[]{5,   1,  1,  2,  3, 0});
            overrides.put(EntityTypes.CAVE_SPIDER,        new int[]{5,   1,  1,  2,  3, 0});
            overrides.put(EntityTypes.DOLPHIN,            new int[]{5,   1,  1,  7,  5, 0});
            overrides.put(EntityTypes.DROWNED,            new int[]{5,  10,  5,  8,  8, 0});
            overrides.put(EntityTypes.ENDERMAN,           new int[]{12, 15,  1, 15, 11, 0});
            overrides.put(EntityTypes.FOX,                new int[]{5,   1,  1,  2,  3, 0});
            overrides.put(EntityTypes.GOAT,               new int[]{5,   1,  5,  8,  2, 0});
            // The iron golem is listed because registerMonsterCombatStatDefaults lets it past the
            // MISC filter; all six of its stats are 20.
            overrides.put(EntityTypes.IRON_GOLEM,         new int[]{20, 20, 20, 20, 20, 20});
            overrides.put(EntityTypes.LLAMA,              new int[]{5,   1,  1,  6,  2, 0});
            overrides.put(EntityTypes.NAUTILUS,           new int[]{5,   1,  1,  5,  5, 0});
            overrides.put(EntityTypes.PANDA,              new int[]{12, 10,  1,  7,  9, 0});
            overrides.put(EntityTypes.PIGLIN,             new int[]{8,   8,  1,  8, 12, 0});
            overrides.put(EntityTypes.POLAR_BEAR,         new int[]{15, 18,  1, 15, 15, 0});
            overrides.put(EntityTypes.PUFFERFISH,         new int[]{5,   1,  1,  2,  3, 0});
            overrides.put(EntityTypes.SPIDER,             new int[]{5,   5,  1,  5,  3, 0});
            overrides.put(EntityTypes.TRADER_LLAMA,       new int[]{5,   1,  1,  6,  2, 0});
            overrides.put(EntityTypes.WOLF,               new int[]{7,   7,  1,  9,  6, 0});
            overrides.put(EntityTypes.ZOMBIE_NAUTILUS,    new int[]{5,   1,  1,  5,  5, 0});
            overrides.put(EntityTypes.ZOMBIFIED_PIGLIN,   new int[]{8,   8,  1,  8, 12, 6});

            // BOSS
            overrides.put(EntityTypes.WITHER,             new int[]{30, 30, 25, 35,  8, 25});
            overrides.put(EntityTypes.ENDER_DRAGON,       new int[]{40, 35, 30, 50, 10, 35});

            return overrides;
        }
    }

    // Applies item attribute modifiers and keeps the vanilla armor HUD bar in sync with the physical_mitigation attribute.

    @EventBusSubscriber(modid = "rpgmythos")
    public static class GameBusEvents {

        /**
         * UUIDs of players whose armor bar needs recomputing. onEquipmentChange fills the set and
         * onPlayerTick drains it one entry at a time, so several equipment changes within one tick
         * lead to a single sync; the ConcurrentHashMap backing makes the set thread-safe.
         */
        private static final Set<UUID> DIRTY_ARMOR_BAR = Collections.newSetFromMap(new ConcurrentHashMap<>());

        private static final boolean DEBUG_LOG = false;

        @SubscribeEvent
        public static void onItemAttributes(ItemAttributeModifierEvent event) {
            ItemStack stack = event.getItemStack();
            Item item = stack.getItem();

            // Only stacks with an Equippable component whose slot is one of the four armor slots
            // take the armor branch; all others fall through to the weapon check.
            Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
            if (equippable != null) {
                EquipmentSlot currentSlot = equippable.slot();

                if (currentSlot == EquipmentSlot.HEAD || currentSlot == EquipmentSlot.CHEST ||
                    currentSlot == EquipmentSlot.LEGS || currentSlot == EquipmentSlot.FEET){

                    // The modifiers apply only while the stack is worn in its own slot; for
                    // example, a helmet contributes only from HEAD.
                    EquipmentSlotGroup slotGroup = EquipmentSlotGroup.bySlot(currentSlot);
                    // All existing modifiers for these four attributes are dropped first,
                    // including the vanilla ARMOR ones, so items add nothing to the armor bar and
                    // only the single modifier written by syncArmorBar drives it.
                    event.removeAllModifiersFor(Attributes.ARMOR);
                    event.removeAllModifiersFor(ModAttributes.PHYSICAL_MITIGATION);
                    event.removeAllModifiersFor(ModAttributes.FLAT_REDUCTION);
                    event.removeAllModifiersFor(ModAttributes.ARMOUR_DEFENCE_STAT);

                    //  Mitigation
                    double individualPieceDefence = getPiecePhysicalMitigation(item, currentSlot);
                    // Values of zero or below add no modifier. Example: turtle_helmet matches
                    // "turtle" for 28.0, and times the HEAD fraction 0.15 that gives 4.2.
                    if (individualPieceDefence > 0.0) {
                        AttributeModifier modifier = new AttributeModifier(
                                AttributeEventHandler.ARMOR_MODIFIER_IDS.get(currentSlot),
                                individualPieceDefence,
                                AttributeModifier.Operation.ADD_VALUE);

                        event.addModifier(ModAttributes.PHYSICAL_MITIGATION, modifier, slotGroup);
                    }

                    // flat reduction
                    double individualPieceFlatReduction = getPieceFlatReduction(item, currentSlot);
                    // Example: diamond_boots matches "diamond" for 8.0 in
                    // FLAT_REDUCTION_BY_MATERIAL, and times the FEET fraction 0.15 that gives 1.2.
                    if (individualPieceFlatReduction > 0.0) {
                        AttributeModifier flatReductionModifier = new AttributeModifier(
                                AttributeEventHandler.FLAT_REDUCTION_MODIFIER_IDS.get(currentSlot),
                                individualPieceFlatReduction,
                                AttributeModifier.Operation.ADD_VALUE);

                        event.addModifier(ModAttributes.FLAT_REDUCTION, flatReductionModifier, slotGroup);
                    }

                    // armour_defence_stat
                    double individualPieceArmourDefenceStat = getPieceArmourDefenceStat(item, currentSlot);
                    // Same positive-only rule; the value is the full-set stat scaled by the slot
                    // fraction.
                    if (individualPieceArmourDefenceStat > 0.0) {
                        AttributeModifier armourDefenceStatModifier = new AttributeModifier(
                                AttributeEventHandler.ARMOUR_DEFENCE_STAT_MODIFIER_IDS.get(currentSlot),
                                individualPieceArmourDefenceStat,
                                AttributeModifier.Operation.ADD_VALUE);

                        event.addModifier(ModAttributes.ARMOUR_DEFENCE_STAT, armourDefenceStatModifier, slotGroup);
                    }

                    // Returning here keeps armor pieces from also getting weapon stat modifiers.
                    return;
                }
            }

            // combat stats
            double weaponOffenceStat = getPieceWeaponOffenceStat(item);
            double weaponPowerStat   = getPieceWeaponPowerStat(item);

            // Stacks with neither stat above zero leave the event unchanged; otherwise both weapon
            // attributes are cleared before the positive ones are added back.
            if (weaponOffenceStat > 0 || weaponPowerStat > 0) {
                event.removeAllModifiersFor(ModAttributes.WEAPON_OFFENCE_STAT);
                event.removeAllModifiersFor(ModAttributes.WEAPON_POWER_STAT);

                if (weaponOffenceStat > 0) {
                    AttributeModifier offenceModifier = new AttributeModifier(
                            AttributeEventHandler.WEAPON_OFFENCE_STAT_MODIFIER_ID,
                            weaponOffenceStat,
                            AttributeModifier.Operation.ADD_VALUE);
                    // With MAINHAND, a weapon held in the off hand contributes nothing.
                    event.addModifier(ModAttributes.WEAPON_OFFENCE_STAT, offenceModifier, EquipmentSlotGroup.MAINHAND);
                }

                if (weaponPowerStat > 0) {
                    AttributeModifier powerModifier = new AttributeModifier(
                            AttributeEventHandler.WEAPON_POWER_STAT_MODIFIER_ID,
                            weaponPowerStat,
                            AttributeModifier.Operation.ADD_VALUE);
                    event.addModifier(ModAttributes.WEAPON_POWER_STAT, powerModifier, EquipmentSlotGroup.MAINHAND);
                }
            }
        }

        /**
         * Individual piece physical mitigation for the mod's attribute system.
         * Mod and custom armor items supply their own value; other items use the
         * custom value map first, then a material substring match.
         */
        private static double getPiecePhysicalMitigation(Item item, EquipmentSlot slot) {
            // A ModArmorItem returns its own value even if that value is zero, so it never reaches
            // the fallback maps.
            if (item instanceof ModArmorItem modArmor) {
                return modArmor.getPhysicalMitigation();
            }
            if (item instanceof ICustomArmorItem custom) {
                return custom.getPhysicalMitigation();
            }
            return getIndividualPieceDefence(item, slot);
        }

        /** Per-piece flat reduction. */
        private static double getPieceFlatReduction(Item item, EquipmentSlot slot) {
            // Same order as getPiecePhysicalMitigation: the item's own getter wins, and a zero
            // from it is final.
            if (item instanceof ModArmorItem modArmor) {
                return modArmor.getFlatReduction();
            }
            if (item instanceof ICustomArmorItem custom) {
                return custom.getFlatReduction();
            }
            return getIndividualPieceFlatReduction(item, slot);
        }

        /** Per-piece armour_defence_stat. */
        private static double getPieceArmourDefenceStat(Item item, EquipmentSlot slot) {
            if (item instanceof ModArmorItem modArmor) {
                return modArmor.getArmourDefenceStat();
            }
            if (item instanceof ICustomArmorItem custom) {
                return custom.getArmourDefenceStat();
            }
            return getIndividualPieceArmourDefenceStat(item, slot);
        }

        /** Per-item weapon_offence_stat; priority ModWeaponItem > ICustomWeaponItem > CombatGearStats. */
        private static double getPieceWeaponOffenceStat(Item item) {
            // As with armor, a zero from the item's own getter is returned as is and results in no
            // modifier.
            if (item instanceof ModWeaponItem modWeapon) {
                return modWeapon.getWeaponOffenceStat();
            }
            if (item instanceof ICustomWeaponItem custom) {
                return custom.getWeaponOffenceStat();
            }
            // Other items take their stat from CombatGearStats; a 0 from it means no modifier is
            // added.
            return CombatGearStats.getWeaponOffenceStat(item);
        }

        /** Per-item weapon_power_stat; same priority as {@link #getPieceWeaponOffenceStat}. */
        private static double getPieceWeaponPowerStat(Item item) {
            if (item instanceof ModWeaponItem modWeapon) {
                return modWeapon.getWeaponPowerStat();
            }
            if (item instanceof ICustomWeaponItem custom) {
                return custom.getWeaponPowerStat();
            }
            return CombatGearStats.getWeaponPowerStat(item);
        }

        /**
         * Fires when a living entity changes equipment. Marks the entity dirty
         * if it is a player with a physical_mitigation attribute; the actual armor-bar
         * update is deferred to {@link #onPlayerTick}.
         */
        @SubscribeEvent
        public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
            LivingEntity entity = event.getEntity();

            // Non-players are ignored, so mob armor attributes are never rewritten here.
            if (!(entity instanceof Player)) return;
            // Skips players whose attribute map lacks physical_mitigation, since syncArmorBar
            // reads its value.
            if (!entity.getAttributes().hasAttribute(ModAttributes.PHYSICAL_MITIGATION)) return;

            // Only the UUID is stored, so the set holds no entity reference; adding a UUID that is
            // already present changes nothing.
            DIRTY_ARMOR_BAR.add(entity.getUUID());
        }

        /**
         * Fires at the end of every player tick. If the player is flagged dirty by
         * {@link #onEquipmentChange}, re-applies the armor bar.
         */
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();

            // Fast path: skip when the player was not flagged dirty.
            if (!DIRTY_ARMOR_BAR.remove(player.getUUID())) return;

            // remove both tests and clears the flag, so the sync runs once per marking; a later
            // equipment change sets the flag again.
            syncArmorBar(player);
        }

        private static void syncArmorBar(Player entity) {
            // Without an ARMOR attribute instance there is nothing to write to, so the method
            // returns early.
            AttributeInstance armorInstance = entity.getAttribute(Attributes.ARMOR);
            if (armorInstance == null) return;

            AttributeModifier existing = armorInstance.getModifier(AttributeEventHandler.ARMOR_RATING_MODIFIER_ID);

            // 2/pi * atan(x / PHYSICAL_MITIGATION_SCALING)
            double totalDefence = entity.getAttributeValue(ModAttributes.PHYSICAL_MITIGATION);

            // A total of 0 gives 0 and a total of 60 gives 0.5, and the result only approaches 1
            // as mitigation grows.
            double rawReductionPercentage = (2.0 / Math.PI) * Math.atan(totalDefence / PHYSICAL_MITIGATION_SCALING);

            // rounded to the nearest 5%
            double reductionPercentage = Math.round(rawReductionPercentage / HUD_ROUNDING_STEP) * HUD_ROUNDING_STEP;

            // Worked example: a full diamond set gives 45.0 in total, atan(0.75) * 2/pi ≈ 0.4097
            // rounds to 0.40, and the bar shows 8.0 armor points.
            double armorRating = reductionPercentage * VANILLA_ARMOR_MAX;

            // no-op if unchanged
            if (existing != null && Double.compare(existing.amount(), armorRating) == 0) return;

            // Clears the old modifier so the same id can be added again with the new amount.
            if (existing != null) {
                armorInstance.removeModifier(existing);
            }

            // Permanent modifiers are saved with the player's attributes, so the bar value
            // persists until the next sync replaces it.
            armorInstance.addPermanentModifier(new AttributeModifier(
                    AttributeEventHandler.ARMOR_RATING_MODIFIER_ID,
                    armorRating,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }

        // Defence fallback logic

        private static double getIndividualPieceDefence(Item item, EquipmentSlot slot) {
            // Checking containsKey before get means a mapped value, even 0.0, wins over the
            // material match.
            if (AttributeEventHandler.CUSTOM_DEFENCE_VALUES.containsKey(item)) {
                return AttributeEventHandler.CUSTOM_DEFENCE_VALUES.get(item);
            }

            // Example: iron_leggings matches "iron" for 30.0, and times the LEGS fraction 0.30
            // that gives 9.0.
            return getphysicalMitigationValueForMaterial(item) * getVanillaSlotMultiplier(slot);
        }

        /** Unregistered vanilla items fall back to the material substring map. */
        private static double getIndividualPieceFlatReduction(Item item, EquipmentSlot slot) {
            // A mapped value, even 0.0, takes precedence over the material substring match.
            if (AttributeEventHandler.CUSTOM_FLAT_REDUCTION_VALUES.containsKey(item)) {
                return AttributeEventHandler.CUSTOM_FLAT_REDUCTION_VALUES.get(item);
            }

            // Vanilla fallback: scale by the slot's fraction of the 20-point bar.
            return getFlatReductionValueForMaterial(item) * getVanillaSlotMultiplier(slot);
        }

        /**
         * armour_defence_stat contribution for a single piece. Full set values come from
         * {@link CombatGearStats}; each piece contributes its vanilla slot fraction.
         */
        private static double getIndividualPieceArmourDefenceStat(Item item, EquipmentSlot slot) {
            // Because the four slot fractions sum to 1.0, a full set adds up to exactly the
            // full-set value, with 0.40 of it coming from the chest piece.
            return CombatGearStats.getArmourDefenceStatFullSet(item) * getVanillaSlotMultiplier(slot);
        }

        /**
         * Keys are matched as substrings of the item's registry path, not as exact names; "gold"
         * and "golden" carry the same value, and elytra is listed so that it also gets a value
         * when worn in the chest slot.
         */
        private static final Map<String, Double> PHYSICAL_MITIGATION_BY_MATERIAL = Map.ofEntries(
                Map.entry("leather",    14.5),
                Map.entry("copper",     20.0),
                Map.entry("chainmail",  24.0),
                Map.entry("turtle",     28.0),
                Map.entry("iron",       30.0),
                Map.entry("elytra",     30.0),
                Map.entry("gold",       22.0),
                Map.entry("golden",     22.0),
                Map.entry("diamond",    45.0),
                Map.entry("netherite",  45.0)
        );

        /**
         * Same substring matching for flat reduction, with its own ordering of materials; for
         * example, turtle ranks below leather here.
         */
        private static final Map<String, Double> FLAT_REDUCTION_BY_MATERIAL = Map.ofEntries(
                Map.entry("elytra",     1.0),
                Map.entry("turtle",     2.0),
                Map.entry("leather",    3.0),
                Map.entry("gold",       3.5),
                Map.entry("golden",     3.5),
                Map.entry("copper",     3.5),
                Map.entry("chainmail",  4.0),
                Map.entry("iron",       4.0),
                Map.entry("diamond",    8.0),
                Map.entry("netherite",  12.0)
        );

        /** Maps each vanilla EquipmentSlot to its fraction of the 20-point armor bar. */
        private static double getVanillaSlotMultiplier(EquipmentSlot slot) {
            // Any other slot gives 0.0, which zeroes any material or full-set value; the four
            // armor fractions add up to 1.0.
            return switch (slot) {
                case CHEST -> 0.40; // 40% of total
                case LEGS  -> 0.30; // 30% of total
                case HEAD  -> 0.15; // 15% of total
                case FEET  -> 0.15; // 15% of total
                default    -> 0.0;
            };
        }

        private static double getphysicalMitigationValueForMaterial(Item item) {
            // The registry key's path supplies the text to match, for example
            // "diamond_chestplate".
            String path = BuiltInRegistries.ITEM.getKey(item).getPath();

            // Returns the value of the first key, in the map's iteration order, that occurs
            // anywhere in the path; if nothing matches, the result is 0.0.
            for (Map.Entry<String, Double> entry : PHYSICAL_MITIGATION_BY_MATERIAL.entrySet()) {
                if (path.contains(entry.getKey())) return entry.getValue();
            }
            return 0.0;
        }

        private static double getFlatReductionValueForMaterial(Item item) {
            // Same path lookup and first-substring rule as getphysicalMitigationValueForMaterial,
            // applied to the flat-reduction table.
            String path = BuiltInRegistries.ITEM.getKey(item).getPath();

            for (Map.Entry<String, Double> entry : FLAT_REDUCTION_BY_MATERIAL.entrySet()) {
                if (path.contains(entry.getKey())) return entry.getValue();
            }
            return 0.0;
        }

    }
}
