// Stand-in for FML's IModBusEvent (rpgmythos stubs): marks events fired on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
