// Stand-in for FML's FMLCommonSetupEvent (rpgmythos stubs): common setup, on both dists, after registration.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
