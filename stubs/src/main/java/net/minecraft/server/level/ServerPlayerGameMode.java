// Stand-in for Minecraft's ServerPlayerGameMode (rpgmythos stubs): a player's right click on a block, starting to break a block and breaking it, played as the server plays them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {

    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** The held item is used in the air (a use-item packet), unless RightClickItem is cancelled or it is cooling down. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().use(level, player, hand);
    }

    /**
     * The block is used first (with an empty-hand use from the main hand, unless the player sneaks holding
     * something); if it doesn't take the action, the held item is used on it. A cancelled RightClickBlock does neither.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hitResult.getBlockPos())).isCanceled()) {
            return InteractionResult.FAIL;
        }
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        boolean holdsSomething = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holdsSomething) && hand == InteractionHand.MAIN_HAND) {
            InteractionResult result = state.useWithoutItem(level, player, hitResult);
            if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return result;
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().useOn(new UseOnContext(player, hand, hitResult));
    }

    /**
     * The player starts breaking the block (a START_DESTROY_BLOCK action): LeftClickBlock first, and a cancelled one
     * starts nothing. A creative player breaks it at once, as does anyone a block that breaks at the first blow;
     * other blocks are mined until the player is done ({@link #destroyBlock}).
     */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos)).isCanceled()) return;
        ServerLevel level = player.level();
        if (player.isCreative() || level.getBlockState(pos).getDestroySpeed(level, pos) == 0.0F) destroyBlock(pos);
    }

    /** The player breaks the block: BreakBlockEvent (cancelling keeps it), then it is removed and, unless in creative, drops its loot. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return false;
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (removed && !player.isCreative()) Block.dropResources(state, level, pos);
        return removed;
    }
}
