// Stand-in for NeoForge's AttachmentHolder (rpgmythos stubs): attached data kept in a map, saved by each type's codec.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        // Any attachment type is accepted here, whether registered or not. NeoForge's holder
        // rejects an unregistered type with an IllegalArgumentException.
        return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(AttachmentType<T> type) {
        return (T) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        // Null data is stored without a check, so hasData then reports true. NeoForge's setData
        // rejects null data with a NullPointerException.
        return (T) attachments.put(type, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    /** The saved form: registry id of each serializable attachment to its encoded fields. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> serializeAttachments() {
        Map<String, Object> out = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            AttachmentType<Object> raw = (AttachmentType<Object>) type;
            if (raw.shouldSerialize(value)) {
                Map<String, Object> fields = new LinkedHashMap<>();
                raw.codec().encode(value, fields);
                out.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), fields);
            }
        });
        return out;
    }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(Map<String, Object> saved) {
        saved.forEach((id, fields) -> {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(id));
            if (type != null && type.codec() != null) {
                attachments.put(type, type.codec().decode((Map<String, Object>) fields));
            }
        });
    }
}
