// Stand-in for Minecraft's EntityDataSerializers (rpgmythos stubs): the value kinds the mod's synched data uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {

    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
}
