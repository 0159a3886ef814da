/*
 * Entity render state that adds only an integer icon field.
 */
package net.garlelin.rpgmythos.client.renderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SkillExpOrbRenderState extends EntityRenderState {
	public int icon;
}
