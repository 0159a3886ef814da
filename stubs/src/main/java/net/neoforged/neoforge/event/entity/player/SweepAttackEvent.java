// Stand-in for NeoForge's SweepAttackEvent (rpgmythos stubs): whether a player's attack sweeps around the target.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class SweepAttackEvent extends PlayerEvent {

    private final Entity target;
    private boolean sweeping;

    public SweepAttackEvent(Player player, Entity target, boolean vanillaSweep) {
        super(player);
        this.target = target;
        this.sweeping = vanillaSweep;
    }

    public Entity getTarget() {
        return target;
    }

    public boolean isSweeping() {
        return sweeping;
    }

    public void setSweeping(boolean sweeping) {
        this.sweeping = sweeping;
    }
}
