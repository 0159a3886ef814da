// Stand-in for Minecraft's EntityDataSerializer (rpgmythos stubs): the kind of value a synched data slot holds.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
