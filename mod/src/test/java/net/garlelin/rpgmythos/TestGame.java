package net.garlelin.rpgmythos;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

/**
 * Starts the mod through the stand-in loader (once per test JVM, as the README's start does) and plays the
 * host's part: players join, entities spawn, the game ticks; on the client dist the player presses keys, aims
 * and the GUI is drawn.
 */
public final class TestGame {

    /**
     * Static helpers only, so there are no instances.
     */
    private TestGame() {
    }

    /**
     * Starts the mod on the dedicated server dist, once per test JVM, with no client classes or
     * keys.
     */
    public static StandInLoader server() {
        return StandInLoader.start("net.garlelin.rpgmythos", Dist.DEDICATED_SERVER);
    }

    /**
     * Starts the mod on the client dist (one per test JVM): the client mod classes and events too, with the
     * integrated server in the same process. The first player to {@link #join} is the client's own.
     */
    public static StandInLoader client() {
        return StandInLoader.start("net.garlelin.rpgmythos", Dist.CLIENT);
    }

    /** The client data run (once per test JVM): the mod started for data generation writes its data files into output. */
    public static List<Path> data(Path output) {
        return DatagenModLoader.begin("net.garlelin.rpgmythos", output);
    }

    public static Minecraft minecraft() {
        return Minecraft.getInstance();
    }

    /** The client's own player (a copy of its server player, updated each client tick), or null before joining. */
    public static LocalPlayer localPlayer() {
        return Minecraft.getInstance().player;
    }

    /** The player presses the key (it is down and counts one click) and holds it until {@link #release}. */
    public static void press(KeyMapping key) {
        // Only the down state is set; a client tick has to run before the game acts on it.
        key.setDown(true);
    }

    public static void release(KeyMapping key) {
        key.setDown(false);
    }

    /** The player aims at the entity (it is under the crosshair). */
    public static void aimAt(Entity entity) {
        // The hit result is set directly rather than by turning the player, so a client tick that
        // recomputes it may replace it.
        Minecraft.getInstance().hitResult = new EntityHitResult(entity);
    }

    /** Draws one frame of the client's GUI (HUD layers and the open screen) and returns what was drawn. */
    public static GuiGraphicsExtractor renderGui() {
        return Minecraft.getInstance().renderGui();
    }

    /** The client level's copy of the server's entity (same id), or null if the client has none. */
    public static Entity clientCopy(Entity entity) {
        // A linear scan over every client entity, matching on id.
        return Minecraft.getInstance().level.getAllEntities().stream().filter(e -> e.getId() == entity.getId()).findFirst().orElse(null);
    }

    /** Draws one frame of the world's entities near the camera and returns what their renderers submitted. */
    public static SubmitNodeStorage renderLevel() {
        return Minecraft.getInstance().renderLevel();
    }

    public static MinecraftServer minecraftServer() {
        return StandInLoader.get().server();
    }

    public static ServerLevel overworld() {
        return minecraftServer().overworld();
    }

    /** A player joins the server at this spot of the level. */
    public static ServerPlayer join(ServerLevel level, double x, double y, double z) {
        // The position is set before the player is placed, so the player joins at that spot.
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, y, z);
        minecraftServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** An entity of this type is added to the level at this spot. */
    public static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Game ticks: on the client dist the client ticks, then the server; on the server dist the server. */
    public static void tick(int ticks) {
        // Zero or a negative count ticks nothing.
        for (int i = 0; i < ticks; i++) {
            StandInLoader.get().tick();
        }
    }

    /** The player types the command in chat; their command source holds the replies (successes, failures). */
    public static CommandSourceStack command(ServerPlayer player, String command) {
        CommandSourceStack source = player.createCommandSourceStack();
        minecraftServer().getCommands().performPrefixedCommand(source, command);
        return source;
    }

    /** The player breaks the block (what the game does when they finish mining it). */
    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        // A new game mode is made on each call, so no mining progress carries from one call to the
        // next.
        return new ServerPlayerGameMode(player).destroyBlock(pos);
    }

    /**
     * The player right-clicks the air with their main hand (what the game does on a use-item packet) and holds it
     * for the item's use duration (a potion is drunk to the end).
     */
    public static InteractionResult useItem(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        InteractionResult result = new ServerPlayerGameMode(player).useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
        // Ticks only while the use has actually started; an instant use returns without waiting.
        if (player.isUsingItem()) tick(stack.getUseDuration(player));
        return result;
    }

    /** The player starts breaking the block (what the game does on a start-destroy-block action packet). */
    public static void startBreaking(ServerPlayer player, BlockPos pos) {
        // A block that breaks at the first blow is gone after this; any other block has only begun
        // to break.
        new ServerPlayerGameMode(player).handleBlockBreakAction(pos, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK);
    }

    /** The player right-clicks the entity with their main hand (what the game does on an interact packet). */
    public static InteractionResult interact(ServerPlayer player, Entity entity) {
        return player.interactOn(entity, InteractionHand.MAIN_HAND);
    }

    /** The player right-clicks this face of the block with their main hand (what the game does on a use-item-on packet). */
    public static InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        // The click lands on the centre of the block, on the given face, from outside the block.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return new ServerPlayerGameMode(player).useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }
}
