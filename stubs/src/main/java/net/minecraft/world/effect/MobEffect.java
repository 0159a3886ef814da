// Stand-in for Minecraft's MobEffect (rpgmythos stubs).
package net.minecraft.world.effect;

public class MobEffect {

    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }
}
