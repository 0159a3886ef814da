// Stand-in for Minecraft's ScheduledTickAccess (rpgmythos stubs): where block ticks are scheduled (the stand-in schedules none).
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
