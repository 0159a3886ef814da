// Stand-in for Minecraft's DustParticleOptions (rpgmythos stubs): coloured dust of a size.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {

    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        // Scale is stored as given here, while Minecraft clamps it to between 0.01 and 4.
        this.scale = scale;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
