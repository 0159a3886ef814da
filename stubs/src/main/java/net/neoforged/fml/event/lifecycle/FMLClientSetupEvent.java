// Stand-in for FML's FMLClientSetupEvent (rpgmythos stubs): client setup, on the client dist, after registration.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
