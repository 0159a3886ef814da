// Stand-in for NeoForge's NeoForgeRegistries (rpgmythos stubs).
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {

    private NeoForgeRegistries() {}

    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.add(Keys.ATTACHMENT_TYPES);

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));
    }
}
