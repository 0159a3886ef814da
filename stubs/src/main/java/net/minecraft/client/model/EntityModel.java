// Stand-in for Minecraft's EntityModel (rpgmythos stubs): the model an entity renderer draws (the stand-in draws nothing).
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
}
