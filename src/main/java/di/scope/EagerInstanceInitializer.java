/*
 * Builds its own ScopeRegistry and, on request, creates that registry's eager instances while
 * logging the step. When the logger passes the isAt(1) check, the work goes through a
 * LambdaDispatcher wrapping the container, and BitmapUtils.measureMillis supplies the millisecond
 * figure for the debug line.
 */
package di.scope;

import logging.AppLogger;

import app.ai.BitmapUtils;
import app.ui3.LambdaDispatcher;

public final class EagerInstanceInitializer {

    /**
     * DI container
     */
    public final ScopeRegistry container;

    public final boolean eagerEnabled;

    public EagerInstanceInitializer() {
        ScopeRegistry createScopeRegistry = new ScopeRegistry();
        this.container = createScopeRegistry;
        this.eagerEnabled = true;
    }

    public final void createEagerInstances() {
        ScopeRegistry container = this.container;
        AppLogger logger = container.logger;
        logger.info("create eager instances ...");
        // Only the else branch calls the module registry directly; the logged branch routes
        // creation through the dispatcher handed to the timing helper.
        if (logger.isAt(1)) {
            logger.debug(
                    "eager instances created in " + BitmapUtils.measureMillis(new LambdaDispatcher(16, container)) + " ms");
        } else {
            container.moduleRegistry.createEagerInstances();
        }
    }
}
