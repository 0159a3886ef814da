// Stand-in for GeckoLib's RenderPassInfo (rpgmythos stubs): one render pass's state (the stand-in draws nothing).
package com.geckolib.renderer.base;

public record RenderPassInfo<R>(R renderState) {
}
