// Stand-in for FML's ParallelDispatchEvent (rpgmythos stubs): a setup event whose enqueued work runs on the main thread after it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {

    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Runs the enqueued work in order (the loader calls this after the event); returns how many ran. */
    public int runEnqueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        queued.forEach(Runnable::run);
        return queued.size();
    }
}
