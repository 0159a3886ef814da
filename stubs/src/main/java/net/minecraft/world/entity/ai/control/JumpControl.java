// Stand-in for Minecraft's JumpControl (rpgmythos stubs): a jump asked for this tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {

    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void jump() {
        this.jump = true;
    }

    public void tick() {
        mob.setJumping(jump);
        jump = false;
    }
}
