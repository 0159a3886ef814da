// Stand-in for Minecraft's SoundEvent (rpgmythos stubs): a named sound (the stand-in plays none).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvent {

    private final Identifier location;

    protected SoundEvent(Identifier location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }

    public Identifier location() {
        return location;
    }
}
