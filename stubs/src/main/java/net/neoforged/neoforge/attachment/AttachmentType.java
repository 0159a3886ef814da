// Stand-in for NeoForge's AttachmentType (rpgmythos stubs).
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
}
