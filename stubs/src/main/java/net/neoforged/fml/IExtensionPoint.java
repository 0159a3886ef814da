// Stand-in for FML's IExtensionPoint (rpgmythos stubs).
package net.neoforged.fml;

public interface IExtensionPoint {
}
