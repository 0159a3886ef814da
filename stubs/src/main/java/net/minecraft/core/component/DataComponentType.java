// Stand-in for Minecraft's DataComponentType (rpgmythos stubs): the key of one kind of item data.
package net.minecraft.core.component;

public final class DataComponentType<T> {

    private final String name;

    DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
