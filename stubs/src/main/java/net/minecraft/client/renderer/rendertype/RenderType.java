// Stand-in for Minecraft's RenderType (rpgmythos stubs): a named way to draw geometry (the stand-in draws nothing).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, RenderSetup setup, Identifier texture) {

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup, null);
    }
}
