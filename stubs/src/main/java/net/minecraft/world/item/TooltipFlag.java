// Stand-in for Minecraft's TooltipFlag (rpgmythos stubs): whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag {

    TooltipFlag NORMAL = new Default(false);
    TooltipFlag ADVANCED = new Default(true);

    boolean isAdvanced();

    record Default(boolean advanced) implements TooltipFlag {
        @Override
        public boolean isAdvanced() {
            return advanced;
        }
    }
}
