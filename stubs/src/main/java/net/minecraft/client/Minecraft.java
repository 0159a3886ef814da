// Stand-in for Minecraft's Minecraft (rpgmythos stubs): the client singleton: its level and local player (a copy of its player on the integrated server), options, HUD and screens; ticks the client, draws the world's entities and the GUI.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public class Minecraft implements PlayerList.LocalClient {

    private static final Minecraft INSTANCE = new Minecraft();
    /** Entities farther than this from the camera are not drawn (blocks). */
    private static final double ENTITY_RENDER_DISTANCE = 64.0;

    /** The level the client shows, null while in no world. */
    public ClientLevel level;
    /** The client's own player, null while in no world. */
    public LocalPlayer player;
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /** What the crosshair is on (the player aims by setting it); null is nothing. */
    public HitResult hitResult;
    /** The open screen, null in game. */
    public Screen screen;
    private final Window window = new Window(854, 480, 2);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer(entityRenderDispatcher.camera);
    private final net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher();
    private final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
    private MinecraftServer singleplayerServer;
    /** The integrated server's player this client plays as. */
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public net.minecraft.client.color.block.BlockColors getBlockColors() {
        return blockColors;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return player;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The integrated server runs in this process; its first player to join is this client's. */
    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
        server.getPlayerList().setLocalClient(this);
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null) old.removed();
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // ---- the connection to the integrated server ----

    @Override
    public void joined(ServerPlayer joined) {
        if (serverPlayer != null) return; // someone else's client
        serverPlayer = joined;
        singleplayerServer.setSingleplayerProfile(joined.nameAndId());
        enterLevel();
    }

    @Override
    public void left(ServerPlayer left) {
        if (left != serverPlayer) return;
        setScreen(null);
        PacketDistributor.disconnectClient();
        serverPlayer = null;
        player = null;
        level = null;
        hitResult = null;
    }

    @Override
    public void respawned(ServerPlayer old, ServerPlayer respawned) {
        if (old != serverPlayer) return;
        serverPlayer = respawned;
        enterLevel();
    }

    @Override
    public void openedMenu(ServerPlayer opener, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData) {
        if (opener != serverPlayer) return;
        MenuScreens.create(menu.getType(), this, menu.containerId, title, extraData);
    }

    /** A new client level and local player for the server player's level (joining, respawning, changing dimension). */
    private void enterLevel() {
        level = new ClientLevel(serverPlayer.level().dimension(), singleplayerServer.getDifficulty());
        player = new LocalPlayer(level, serverPlayer);
        receiveServerUpdates();
        level.addFreshEntity(player);
        PacketDistributor.connectClient(serverPlayer, player);
    }

    private void receiveServerUpdates() {
        if (serverPlayer.level().dimension() != level.dimension()) {
            enterLevel();
            return;
        }
        level.setTimeFromServer(serverPlayer.level().getGameTime(), serverPlayer.level().getDayTime());
        player.receiveServerState(serverPlayer);
        level.trackEntities(serverPlayer.level(), serverPlayer);
    }

    // ---- ticking ----

    /** One client tick: the server's updates arrive, ClientTickEvent.Pre, the keys act, the level's entities tick, ClientTickEvent.Post. */
    public void tick() {
        if (serverPlayer != null) receiveServerUpdates();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null && screen == null) handleKeybinds();
        if (level != null) level.tickEntities();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                serverPlayer.releaseUsingItem();
                player.releaseUsingItem();
            }
            while (options.keyAttack.consumeClick()) { }
            while (options.keyUse.consumeClick()) { }
        } else {
            while (options.keyAttack.consumeClick()) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
        }
    }

    /** An attack click: unless a listener cancels it, the aimed-at entity is attacked on the server. */
    private void startAttack() {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (!event.isCanceled() && hitResult instanceof EntityHitResult hit) {
            serverPlayer.attack(hit.getEntity());
            player.resetAttackStrengthTicker();
        }
        if (event.shouldSwingHand()) swing(InteractionHand.MAIN_HAND);
    }

    /** A use click: each hand in turn, unless a listener cancels it, uses its item on both sides until one acts. */
    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(
                    new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand));
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) swing(hand);
                return;
            }
            ItemStack stack = player.getItemInHand(hand);
            if (stack.isEmpty()) continue;
            InteractionResult result = new ServerPlayerGameMode(serverPlayer).useItem(serverPlayer, serverPlayer.level(),
                    serverPlayer.getItemInHand(hand), hand);
            stack.getItem().use(level, player, hand);
            if (result != InteractionResult.PASS) return;
        }
    }

    private void swing(InteractionHand hand) {
        player.swing(hand);
        serverPlayer.swing(hand);
    }

    // ---- drawing ----

    /**
     * Draws one frame of the world's entities: the camera is at the camera entity's eyes, facing its way; each
     * other entity of the level within {@link #ENTITY_RENDER_DISTANCE} of it has its render state extracted and
     * submitted. Returns what was submitted.
     */
    public SubmitNodeStorage renderLevel() {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        Entity camera = getCameraEntity();
        if (level == null || camera == null) return storage;
        gameRenderer.mainCamera().setPosition(camera.getEyePosition());
        CameraRenderState cameraState = new CameraRenderState();
        cameraState.pos = camera.getEyePosition();
        cameraState.orientation = new Quaternionf().rotationYXZ((float) Math.toRadians(180.0F - camera.getYRot()),
                (float) Math.toRadians(-camera.getXRot()), 0.0F);
        PoseStack poseStack = new PoseStack();
        for (Entity entity : level.getAllEntities()) {
            if (entity == camera || entity.distanceToSqr(cameraState.pos) > ENTITY_RENDER_DISTANCE * ENTITY_RENDER_DISTANCE) continue;
            EntityRenderState state = entityRenderDispatcher.extractEntity(entity, 1.0F);
            if (state == null) continue;
            entityRenderDispatcher.submit(state, cameraState, state.x - cameraState.pos.x, state.y - cameraState.pos.y,
                    state.z - cameraState.pos.z, poseStack, storage);
        }
        return storage;
    }

    /** Draws one frame of the GUI (the HUD's layers, then the open screen) and returns what was drawn. */
    public GuiGraphicsExtractor renderGui() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (player != null) gui.render(graphics);
        if (screen != null) screen.extractRenderState(graphics, 0, 0, 1.0F);
        return graphics;
    }
}
