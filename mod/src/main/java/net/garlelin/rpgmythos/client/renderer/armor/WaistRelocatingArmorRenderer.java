/*
 * Makes a GeckoLib armor set draw its waist bone with the leggings instead of the chestplate.
 * During bone adjustment, the chest pass hides the waist bone and the legs pass moves and rotates
 * it to follow the vanilla body part. In the legs pass, submitRenderTasks then queues one extra
 * geometry task after the normal submission, and that task renders only the waist bone.
 */
package net.garlelin.rpgmythos.client.renderer.armor;

import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.model.DefaultedGeoModel;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.garlelin.rpgmythos.GeoModArmorItem;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

// Relocates the "waist" bone from the chestplate to the greaves.
public abstract class WaistRelocatingArmorRenderer extends GeoArmorRenderer<GeoModArmorItem, HumanoidRenderState> {
	private static final String WAIST_BONE = "waist";

	/**
	 * Subclasses pass a single identifier, and the anonymous DefaultedGeoModel derives the model,
	 * texture and animation paths from it.
	 */
	protected WaistRelocatingArmorRenderer(Identifier modelIdentifier) {
		super(new DefaultedGeoModel<GeoModArmorItem>(modelIdentifier) {
			// Default resource paths for armor geo models are relative to the armor folder
			@Override
			protected String subtype() {
				return "armor";
			}
		});
	}

	@Override
	public void adjustModelBonesForRender(RenderPassInfo<HumanoidRenderState> renderPassInfo, BoneSnapshots snapshots) {
		// The base adjustments run first so the waist changes below override them.
		super.adjustModelBonesForRender(renderPassInfo, snapshots);

		final HumanoidRenderState renderState = renderPassInfo.renderState();
		// The base renderer must set CURRENT_SLOT for each pass; if it is missing, this fails at
		// once with a NullPointerException.
		final var currentSlot = Objects.requireNonNull(renderState.getGeckolibData(CURRENT_SLOT));

		if (currentSlot == EquipmentSlot.CHEST) {
			snapshots.get(WAIST_BONE).ifPresent(snapshot -> snapshot.skipRender(true));
			return;
		}
		if (currentSlot == EquipmentSlot.LEGS) {
			HumanoidModel baseModel = Objects.requireNonNull(renderState.getGeckolibData(BASE_MODEL));
			ModelPart body = baseModel.body;
			// Y is negated. For example, a body at (0, 2, 0) gives a translation of (0, -2, 0).
			// The X and Y rotations below are also negated, while Z is kept.
			final Vector3f bonePos =  new Vector3f(body.x, body.y, body.z).mul(1, -1, 1);

			// If the model has no waist bone, ifPresent does nothing and the pass renders
			// unchanged.
			snapshots.get(WAIST_BONE).ifPresent(snapshot -> {
				snapshot
						.setRotX(-body.xRot)
						.setRotY(-body.yRot)
						.setRotZ(body.zRot)
						.setTranslateX(bonePos.x)
						.setTranslateY(bonePos.y)
						.setTranslateZ(bonePos.z);
			});
		}
	}

	@Override
	public void submitRenderTasks(RenderPassInfo<HumanoidRenderState> renderPassInfo, OrderedSubmitNodeCollector renderTasks, @Nullable RenderType renderType) {
		super.submitRenderTasks(renderPassInfo, renderTasks, renderType);
		// The extra geometry needs a render type, so with null only the base submission happens.
		if (renderType == null)
			return;

		final HumanoidRenderState renderState = renderPassInfo.renderState();
		final var currentSlot = Objects.requireNonNull(renderState.getGeckolibData(CURRENT_SLOT));
		// Only the legs pass draws the relocated waist, because the chest pass has already hidden
		// it.
		if (currentSlot != EquipmentSlot.LEGS)
			return;

		final BakedGeoModel model = renderPassInfo.model();
		// Skips the extra draw when the baked model is the missingno model.
		if (model.isMissingno())
			return;

		// These values are captured into locals for use inside the geometry callback.
		final int packedLight = renderPassInfo.packedLight();
		final int packedOverlay = renderPassInfo.packedOverlay();
		final int renderColor = renderPassInfo.renderColor();

		renderTasks.submitCustomGeometry(renderPassInfo.poseStack(), renderType, (pose, vertexConsumer) -> {
			final PoseStack poseStack = renderPassInfo.poseStack();
			poseStack.pushPose();
			// Pushes a new entry and overwrites it with the pose handed to the callback, so the
			// bone renders in that transform. popPose below restores the stack.
			poseStack.last().set(pose);

			// Renders only the waist bone, through the callback's vertex consumer. Nothing is
			// drawn if the bone is absent.
			renderPassInfo.renderPosed(() -> {
				renderPassInfo.model()
						.getBone(WAIST_BONE)
						.ifPresent(bone -> bone.positionAndRender(renderPassInfo, vertexConsumer, packedLight, packedOverlay, renderColor));
			});

			poseStack.popPose();
		});
	}
}
