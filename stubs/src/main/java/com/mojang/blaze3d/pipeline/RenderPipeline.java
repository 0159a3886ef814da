// Stand-in for Mojang's RenderPipeline (rpgmythos stubs): a named way of drawing (the stand-in draws nothing).
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location) {
}
