// Stand-in for Minecraft's ParticleTypes (rpgmythos stubs): the vanilla particle kinds the mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {

    /**
     * Plain objects here, entered in no registry and carrying no codecs, unlike Minecraft's
     * registered particle types.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false);
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(false);
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false);
    public static final SimpleParticleType CRIT = new SimpleParticleType(false);
    public static final SimpleParticleType END_ROD = new SimpleParticleType(false);
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType(true);
    public static final SimpleParticleType GLOW = new SimpleParticleType(true);
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType POOF = new SimpleParticleType(false);
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(true);
    public static final ParticleType<TrailParticleOption> TRAIL = new ParticleType<>(false);
}
