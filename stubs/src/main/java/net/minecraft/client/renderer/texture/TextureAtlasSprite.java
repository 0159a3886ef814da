// Stand-in for Minecraft's TextureAtlasSprite (rpgmythos stubs): one sprite of a texture atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
