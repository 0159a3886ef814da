// Stand-in for Minecraft's BoatModel (rpgmythos stubs): the boat's model and its layer definitions (part names of vanilla's boat).
package net.minecraft.client.model.object.boat;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class BoatModel {

    private final ModelPart root;

    public BoatModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    public static LayerDefinition createBoatModel() {
        return new LayerDefinition(List.of("bottom", "back", "front", "right", "left", "left_paddle", "right_paddle"));
    }

    public static LayerDefinition createChestBoatModel() {
        return new LayerDefinition(List.of("bottom", "back", "front", "right", "left", "left_paddle", "right_paddle",
                "chest_bottom", "chest_lid", "chest_lock"));
    }
}
