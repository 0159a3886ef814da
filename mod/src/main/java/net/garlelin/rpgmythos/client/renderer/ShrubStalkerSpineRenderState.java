/*
 * Entity render state with no fields beyond the base EntityRenderState.
 */
package net.garlelin.rpgmythos.client.renderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ShrubStalkerSpineRenderState extends EntityRenderState {}
