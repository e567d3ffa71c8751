// Stand-in for play-services-measurement's executor wrapper (R8-renamed, no public API) that app.flags.FlagType's
// provider kind hands out: a kind number and the executor it runs work on.
package app.flags;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorWrapper implements Executor {
    public final int kind;
    public final ExecutorService executor;

    public ExecutorWrapper(int kind, ExecutorService executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
