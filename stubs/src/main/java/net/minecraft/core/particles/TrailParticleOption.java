// Stand-in for Minecraft's TrailParticleOption (rpgmythos stubs): a particle that trails toward a target, in a colour, for a time.
package net.minecraft.core.particles;

import net.minecraft.world.phys.Vec3;

public record TrailParticleOption(Vec3 target, int color, int duration) implements ParticleOptions {

    @Override
    public ParticleType<TrailParticleOption> getType() {
        return ParticleTypes.TRAIL;
    }
}
