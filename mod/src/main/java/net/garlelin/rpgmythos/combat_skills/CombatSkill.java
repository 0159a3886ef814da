/*
 * Lists the four combat skills. Each pairs a level attribute with an attachment holding the exp
 * invested in it, plus a display name and an icon. A level lives in the attribute's base value and
 * invested exp in player data. The setters are package-private.
 */
package net.garlelin.rpgmythos.combat_skills;

import java.util.function.Supplier;

import net.garlelin.rpgmythos.ModAttributes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;

public enum CombatSkill {
    /**
     * The attribute holders are wrapped in lambdas, so the ModAttributes fields are read only when
     * getAttribute is called, not while the enum initialises.
     */
    OFFENCE_LEVEL(() -> ModAttributes.OFFENCE_LEVEL, ModCombatAttachments.OFFENCE_LEVEL_INVESTED_EXP, "Offence Level", "textures/gui/skills/offence_level.png"),
    POWER_LEVEL(() -> ModAttributes.POWER_LEVEL, ModCombatAttachments.POWER_LEVEL_INVESTED_EXP, "Power Level", "textures/gui/skills/power_level.png"),
    DEFENCE_LEVEL(() -> ModAttributes.DEFENCE_LEVEL, ModCombatAttachments.DEFENCE_LEVEL_INVESTED_EXP, "Defence Level", "textures/gui/skills/defence_level.png"),
    /**
     * Constant order matters. The ordinal indexes the client's invested-exp list, so reordering
     * shifts which value each skill reads.
     */
    HEALTH_LEVEL(() -> ModAttributes.HEALTH_LEVEL, ModCombatAttachments.HEALTH_LEVEL_INVESTED_EXP, "Health Level", "textures/gui/skills/health_level.png");

    private final Supplier<DeferredHolder<Attribute, Attribute>> attributeHolderSupplier;
    private final Supplier<AttachmentType<Integer>> investedExpAttachment;
    private final String displayName;
    private final Identifier iconTexture;

    CombatSkill(Supplier<DeferredHolder<Attribute, Attribute>> attributeHolderSupplier,
                Supplier<AttachmentType<Integer>> investedExpAttachment,
                String displayName,
                String iconTexturePath) {
        this.attributeHolderSupplier = attributeHolderSupplier;
        this.investedExpAttachment = investedExpAttachment;
        this.displayName = displayName;
        this.iconTexture = Identifier.fromNamespaceAndPath("rpgmythos", iconTexturePath);
    }

    public String getDisplayName() { return displayName; }
    public Identifier getIconTexture() { return iconTexture; }

    public DeferredHolder<Attribute, Attribute> getAttribute() {
        return attributeHolderSupplier.get();
    }

    public int getLevel(Player player) {
        // This reads the base value, so attribute modifiers are ignored, and the cast drops any
        // fraction: 12.9 becomes 12.
        return (int) player.getAttributeBaseValue(getAttribute());
    }

    void setLevel(Player player, int level) {
        AttributeInstance instance = player.getAttribute(getAttribute());
        // A player without this attribute stores no level, but the health branch below still runs.
        if (instance != null) {
            instance.setBaseValue(level);
        }
        if (this == HEALTH_LEVEL) {
            // Only the health skill feeds max health, so only it triggers a recompute after its
            // level changes.
            HealthSkillHandler.recomputeMaxHealth(player);
        }
    }

    public int getInvestedExp(Player player) {
        return player.getData(investedExpAttachment.get());
    }

    void setInvestedExp(Player player, int exp) {
        player.setData(investedExpAttachment.get(), exp);
    }
}
