/*
 * Ties together a scope table, a module registry and a logger as one container, with the first two
 * built around a back-reference to this object. loadModules merges each module's key-to-factory
 * mappings and eager-instance sets into the module registry, then records each module's scope
 * qualifiers in the table. createScope registers a new named scope under a qualifier and links it
 * to the table's root scope, and getScope looks one up by id. Load modules before creating scopes
 * so their qualifiers are already known.
 */
package di.scope;

import errors.ScopeException;

import logging.AppLogger;

import androidx.lifecycle.l0_2;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import app.token.TokenValue;

import androidx.lifecycle.E_2;

import module.ModuleBuilder;

import definition.Definition;
import factory.InstanceFactory;
import registry.ModuleRegistry;
import scope.Scope;
import scopes.ScopeTable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

public final class ScopeRegistry {

    /**
     * Scope registry
     */
    public final ScopeTable scopeRegistry;

    /**
     * Module registry
     */
    public final ModuleRegistry moduleRegistry;

    /**
     * Logger
     */
    public final AppLogger logger;

    public ScopeRegistry() {
        this.scopeRegistry = new ScopeTable(this);
        this.moduleRegistry = new ModuleRegistry(this);
        new ConcurrentHashMap();
        AppLogger logger = new AppLogger(0, 0, 0);
        logger.level = 4;
        this.logger = logger;
    }

    public final Scope createScope(String scopeId, TokenValue qualifier, Object source) {
        try {
            AccountUtils.checkParameterNotNull(scopeId, "scopeId");
            this.logger.logLazy(new l0_2(scopeId, 16, qualifier));
            ScopeTable scopeRegistry = this.scopeRegistry;
            HashSet scopeDefinitions = scopeRegistry.scopeDefinitions;
            // An unknown qualifier is not rejected: a warning is logged and the qualifier is
            // added, so later scopes under it skip the warning.
            boolean contains = scopeDefinitions.contains(qualifier);
            ScopeRegistry container = scopeRegistry.container;
            if (!contains) {
                container.logger.info("Warning: Scope '" + qualifier + "' not defined. Creating it");
                scopeDefinitions.add(qualifier);
            }
            ConcurrentHashMap scopes = scopeRegistry.scopes;
            // Ids are unique in the table, so a second createScope with the same id throws
            // ScopeException code 5 and stores no scope. A qualifier added just above stays added.
            if (scopes.containsKey(scopeId)) {
                throw new ScopeException(E_2.concat("Scope with id '", scopeId, "' is already created").toString(), 5);
            }
            Scope scope = new Scope(qualifier, scopeId, false, container);
            if (source != null) {
                scope.sourceValue = source;
            }
            // Each new scope is linked to the table's root scope. The guard refuses the link if
            // the new scope reports itself as root.
            Scope[] links = {scopeRegistry.rootScope};
            if (scope.isRoot) {
                throw new IllegalStateException("Can't add scope link to a root scope");
            }
            CollectionsKt.addAll(scope.linkedScopes, links);
            // The scope is stored only after linking succeeds, so a failed check leaves no entry
            // under that id.
            scopes.put(scopeId, scope);
            return scope;
        } catch (Throwable thrown) {
            // Any Throwable, including the checked ScopeException, is rethrown unchanged without
            // being declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final Scope getScope(String scopeId) throws ScopeException {
        AccountUtils.checkParameterNotNull(scopeId, "scopeId");
        Scope scope = (Scope) this.scopeRegistry.scopes.get(scopeId);
        // A missing id is an error (ScopeException code 6) rather than a null result.
        if (scope == null) {
            throw new ScopeException("No scope found for id '" + scopeId + "'", 6);
        }
        return scope;
    }

    /**
     * Loads the given modules.
     * @param modules - modules list
     * @param allowOverride - allow to override already declared mapping
     */
    public final void loadModules(List modules, boolean allowOverride) {
        AccountUtils.checkParameterNotNull(modules, "modules");
        ModuleRegistry moduleRegistry = this.moduleRegistry;
        for (ModuleBuilder module : (List<ModuleBuilder>) modules) {
            for (Map.Entry entry : (Set<Map.Entry>) module.mappings.entrySet()) {
                String key = (String) entry.getKey();
                InstanceFactory factory = (InstanceFactory) entry.getValue();
                // A key already mapped, by an earlier module in this list or by an earlier call,
                // aborts the load unless allowOverride is set. With override, the later factory
                // replaces it and an info line is logged. For example, two modules both mapping
                // "repo" with allowOverride false fail on the second.
                boolean containsKey = ((Map) moduleRegistry.mappings).containsKey(key);
                Definition definition = factory.definition;
                if (containsKey) {
                    if (!allowOverride) {
                        AppScope.throwDefinitionOverride(factory, key);
                        throw null;
                    }
                    ((ScopeRegistry) moduleRegistry.container).logger.info("Override Mapping '" + key + "' with " + definition);
                }
                if (((ScopeRegistry) moduleRegistry.container).logger.isAt(1)) {
                    ((ScopeRegistry) moduleRegistry.container).logger.debug("add mapping '" + key + "' for " + definition);
                }
                ((Map) moduleRegistry.mappings).put(key, factory);
            }
            ((HashSet) moduleRegistry.eagerInstances).addAll(module.eagerInstances);
        }
        ScopeTable scopeRegistry = this.scopeRegistry;
        // Scope qualifiers are added in a second pass. If a mapping conflict aborts the first
        // pass, mappings already put remain, but no qualifiers from this call are recorded.
        for (ModuleBuilder module : (List<ModuleBuilder>) modules) {
            scopeRegistry.scopeDefinitions.addAll(module.scopes);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as-is.
        throw (T) thrown;
    }
}
