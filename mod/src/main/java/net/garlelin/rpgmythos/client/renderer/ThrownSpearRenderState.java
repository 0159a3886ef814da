/*
 * Per-frame render state for a thrown spear: its pitch, its yaw, and an item render state created
 * once with the object.
 */
package net.garlelin.rpgmythos.client.renderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class ThrownSpearRenderState extends EntityRenderState {
	public float xRot;
	public float yRot;
	public final ItemStackRenderState itemRenderState = new ItemStackRenderState();
}
