/*
 * Builds one of thirty kinds of object from three InstanceProvider inputs, choosing the recipe by
 * the kind fixed at construction. The constructor only stores the providers, and provide keeps no
 * cache of its own, so every call runs its branch again. Most branches construct a component
 * straight from the three inputs. Others choose between two components by configuration, a feature
 * switch or a flag, pair a listener with the background executor, or number requests from a shared
 * counter. Several branches cast a provider to a concrete factory type instead of calling provide
 * on it, so each kind must be wired with providers of exactly those types, or provide fails with
 * ClassCastException.
 */
package app.ads.request;

import android.content.Context;

import com.google.android.gms.internal.ads.d4_2;
import com.google.android.gms.internal.ads.f1_2;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.l0_2;
import com.google.android.gms.internal.ads.n1_2;
import com.google.android.gms.internal.ads.o0_2;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import adclient.ClientInfo;
import adcore.AdConfiguration;
import adcore.AdConfigurationFactory;
import adcore.AdConnector;
import adcore.AdExecutors;
import adcore.AdRequestInfo;
import adcore.AdRequestInfoFactory;
import adcore.AdUnit;
import adcore.AppContextFactory;
import adcore.BoundSet;
import adcore.BoundSetFactory;
import adcore.BoundSetRegistry;
import adcore.Checks;
import adcore.ClientPreferences;
import adcore.Component;
import adcore.ComponentFactory;
import adcore.ConfigurationSource;
import adcore.ConfiguredTaskRunner;
import adcore.ConnectorTask;
import adcore.ContextPreferences;
import adcore.ContextRequestHandler;
import adcore.DefaultComponentFactory;
import adcore.EnabledComponentFactory;
import adcore.ExecutorTaskRunner;
import adcore.FallbackComponent;
import adcore.FallbackComponentFactory;
import adcore.FeatureSwitchFactory;
import adcore.Flag;
import adcore.FlagRegistry;
import adcore.Flags;
import adcore.InstanceFactory;
import adcore.InstanceProvider;
import adcore.IntervalSetting;
import adcore.ListenerPair;
import adcore.ModeSetting;
import adcore.MultiBindingSet;
import adcore.NameFactory;
import adcore.PlatformInfo;
import adcore.PlatformInfoFactory;
import adcore.PrimaryEventListener;
import adcore.PrimaryListener;
import adcore.PrimaryReportTask;
import adcore.ReportSink;
import adcore.ReportSinkFactory;
import adcore.Reporter;
import adcore.RequestContext;
import adcore.RequestContextFactory;
import adcore.RequestCoordinator;
import adcore.RequestCounterFactory;
import adcore.RequestCounterHolder;
import adcore.RequestLoader;
import adcore.RequestLoaderFactory;
import adcore.ResponseDecoder;
import adcore.ScheduledTask;
import adcore.SecondaryEventListener;
import adcore.SecondaryListener;
import adcore.SecondaryReportTask;
import adcore.SignalsTaskGraph;
import adcore.TaskExecutor;
import adcore.TaskGraph;
import adcore.TaskHandler;
import adcore.TaskSource;
import adcore.TaskTracker;
import adcore.TertiaryReportTask;
import adcore.UtilityTask;
import adruntime.TaskBuilder;
import adthreads.ExecutorPool;
import adutil.AdUtilities;

/**
 * All four fields are final and set only in the constructor, so an instance's recipe cannot change
 * after wiring.
 */
public final class ProviderFactory implements InstanceFactory {
    /**
     * Selects the branch of provide: 0 to 28 each have a case, and 29 or any other value, negative
     * ones included, takes the default branch.
     */
    public final int kind;
    /**
     * The role of each provider depends on kind: this one supplies a task graph, Context,
     * listener, ad unit or NameFactory in different branches, and serviceSource and settingsSource
     * vary the same way.
     */
    public final InstanceProvider contextSource;
    public final InstanceProvider serviceSource;
    public final InstanceProvider settingsSource;

    /**
     * Every branch of this switch, default included, stores the same three arguments, so kind
     * changes only what provide does. Kind 0 takes the default branch here. No argument is
     * checked, so a null provider fails only when provide reaches it.
     */
    public ProviderFactory(InstanceProvider contextSource, InstanceProvider serviceSource, InstanceProvider settingsSource, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 2:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 3:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 4:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 5:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 6:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 7:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 8:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 9:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 10:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 11:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 12:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 13:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 14:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 15:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 16:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 17:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 18:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 19:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 20:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 21:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 22:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 23:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 24:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 25:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 26:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 27:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 28:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            case 29:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
            default:
                this.contextSource = contextSource;
                this.serviceSource = serviceSource;
                this.settingsSource = settingsSource;
                break;
        }
    }

    @Override
    public final Object provide() {
        switch (this.kind) {
            case 0: {
                // Builds the signals step: the request id keys a GENERATE_SIGNALS task in the
                // graph, and the kind-0 AdRequestTask then runs on the graph's own executor, while
                // the task chains its own work on the background executor it was built with.
                TaskGraph graph = (SignalsTaskGraph) this.contextSource.provide();
                // serviceSource is used as the RequestLoaderProvider itself, not through provide,
                // and its loaderFactory must be a RequestLoaderFactory. getClass throws
                // NullPointerException if the provider is null.
                RequestLoaderProvider loaderProvider = (RequestLoaderProvider) this.serviceSource;
                loaderProvider.getClass();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);
                RequestLoader loader = ((RequestLoaderFactory) loaderProvider.loaderFactory).provide();

                AdRequestTask task = new AdRequestTask(executor, loader);
                AdRequestInfo info = ((AdRequestInfoFactory) this.settingsSource).provide();
                TaskBuilder builder = graph.begin(d4_2.GENERATE_SIGNALS, info.requestId());
                TaskBuilder next = builder.then(task, ((TaskGraph) builder.graph).executor);
                Flag<Integer> timeout = Flags.signalsTimeoutSeconds;
                // The timeout is read from the flag as a plain int while the step is being built,
                // so a later flag change affects only steps built afterwards. intValue throws
                // NullPointerException if the registry returns null.
                return next.withTimeout(((Integer) FlagRegistry.instance.reader.read(timeout)).intValue(), TimeUnit.SECONDS).build();
            }
            case 1: {
                // The Context comes from the factory's create rather than provide, and
                // settingsSource is unused. Each call gets its own new IntervalSetting built with
                // 1.
                Context context = ((AppContextFactory) this.contextSource).create();
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.serviceSource.provide();

                IntervalSetting setting = new IntervalSetting(1);
                return new ScheduledTask(context, scheduledExecutorService, setting);
            }
            case 2:
                // The three providers are called in argument order: Context, utilities, then the
                // i0_2 settings.
                return new ContextPreferences((Context) this.contextSource.provide(), (AdUtilities) this.serviceSource.provide(), (i0_2) this.settingsSource.provide());
            case 3: {
                // Same shape as kind 2, but built from ClientInfo instead of a Context.
                ClientInfo clientInfo = (ClientInfo) this.contextSource.provide();
                AdUtilities utilities = (AdUtilities) this.serviceSource.provide();
                i0_2 settings = (i0_2) this.settingsSource.provide();

                return new ClientPreferences(clientInfo, utilities, settings);
            }
            case 4: {
                AdUnit adUnit = (AdUnit) this.contextSource.provide();
                AdConnector connector = (AdConnector) this.serviceSource.provide();
                // Unlike most branches, the executor comes from ExecutorPool.executor() rather
                // than AdExecutors.background. Only the ad unit's identifier, not the unit itself,
                // reaches ConnectorTask. settingsSource is unused.
                TaskExecutor executor = ExecutorPool.executor();
                Checks.checkNotNull(executor);

                return new ConnectorTask(adUnit.identifier, connector, executor);
            }
            case 5: {
                // Kinds 5 to 8 run this same code. serviceSource is never used, and settingsSource
                // is called only to test its result for null. A null JSONObject yields an empty
                // set, which leaves the listener out. Otherwise a one-element set pairs the
                // listener with the background executor. Both sets come from Collections and
                // cannot be modified.
                f1_2 listener = (f1_2) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                Set set;
                if ((JSONObject) this.settingsSource.provide() == null) {
                    set = Collections.emptySet();
                } else {
                    set = Collections.singleton(new ListenerPair<>(listener, executor));
                }
                Checks.checkNotNull(set);
                return set;
            }
            case 6: {
                // Identical to kind 5, so these kinds differ only in which providers they are
                // wired with.
                f1_2 listener = (f1_2) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                Set set;
                if ((JSONObject) this.settingsSource.provide() == null) {
                    set = Collections.emptySet();
                } else {
                    set = Collections.singleton(new ListenerPair<>(listener, executor));
                }
                Checks.checkNotNull(set);
                return set;
            }
            case 7: {
                f1_2 listener = (f1_2) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                Set set;
                if ((JSONObject) this.settingsSource.provide() == null) {
                    set = Collections.emptySet();
                } else {
                    set = Collections.singleton(new ListenerPair<>(listener, executor));
                }
                Checks.checkNotNull(set);
                return set;
            }
            case 8: {
                f1_2 listener = (f1_2) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                Set set;
                if ((JSONObject) this.settingsSource.provide() == null) {
                    set = Collections.emptySet();
                } else {
                    set = Collections.singleton(new ListenerPair<>(listener, executor));
                }
                Checks.checkNotNull(set);
                return set;
            }
            case 9: {
                // Both the default component and the fallback are built before the check, so both
                // factories run on every call. A null payload in the configuration selects the
                // fallback; any other payload selects the default component.
                AdConfiguration configuration = ((AdConfigurationFactory) this.contextSource).create();
                Object component = ((DefaultComponentFactory) this.serviceSource).provide();
                FallbackComponent fallback = ((FallbackComponentFactory) this.settingsSource).provide();

                return configuration.payload() == null ? fallback : component;
            }
            case 10: {
                // true != booleanValue picks the fallback when the switch is off and the enabled
                // component when it is on. As in kind 9, both factories run before the choice.
                boolean booleanValue = ((FeatureSwitchFactory) this.contextSource).isEnabled();
                Object component = ((EnabledComponentFactory) this.serviceSource).provide();
                Component fallback = ((ComponentFactory) this.settingsSource).provide();

                return true != booleanValue ? fallback : component;
            }
            case 11: {
                // The request context comes from a factory's create, and the tracker and decoder
                // from provide. All three go to the coordinator unchanged.
                RequestContext requestContext = ((RequestContextFactory) this.contextSource).create();
                TaskTracker tracker = (TaskTracker) this.serviceSource.provide();
                ResponseDecoder decoder = (ResponseDecoder) this.settingsSource.provide();

                return new RequestCoordinator(requestContext, tracker, decoder);
            }
            case 12: {
                ClientInfo clientInfo = (ClientInfo) this.contextSource.provide();
                // The counter holder comes from its factory, and the label from a configuration
                // created fresh on each call.
                RequestCounterHolder counterHolder = ((RequestCounterFactory) this.serviceSource).provide();
                String label = ((AdConfigurationFactory) this.settingsSource).create().label;

                o0_2 counter = counterHolder.counter;
                String requestNumber;
                // Reading, incrementing and recording happen under the counter's lock, so two
                // calls through this branch cannot read the same value. For example, if a holds
                // 41, this call gets "41", a becomes 42 and b records "41". A BigInteger does not
                // overflow, so the numbers keep rising.
                synchronized (counter) {
                    BigInteger bigInteger = counter.a;
                    requestNumber = bigInteger.toString();

                    counter.a = bigInteger.add(BigInteger.ONE);
                    counter.b = requestNumber;
                }
                return new l0_2(clientInfo, counterHolder, requestNumber, label);
            }
            case 13: {
                // Kinds 13 to 16 share this code. Both listeners are fetched before the flag is
                // read, and serviceSource is unused. secondaryListenersEnabled is read on each
                // call: false pairs the primary listener with the background executor, and true
                // pairs the secondary one.
                PrimaryListener primary = (PrimaryListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryListener secondary = (SecondaryListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;
                if (!((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(primary, executor);
                } else {
                    return new ListenerPair<>(secondary, executor);
                }
            }
            case 14: {
                // Same as kind 13.
                PrimaryListener primary = (PrimaryListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryListener secondary = (SecondaryListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;
                if (!((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(primary, executor);
                } else {
                    return new ListenerPair<>(secondary, executor);
                }
            }
            case 15: {
                PrimaryListener primary = (PrimaryListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryListener secondary = (SecondaryListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;
                if (!((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(primary, executor);
                } else {
                    return new ListenerPair<>(secondary, executor);
                }
            }
            case 16: {
                PrimaryListener primary = (PrimaryListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryListener secondary = (SecondaryListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;
                if (!((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(primary, executor);
                } else {
                    return new ListenerPair<>(secondary, executor);
                }
            }
            case 17:
                // The Context comes from provide, while platform info and configuration come from
                // their factories' create, so serviceSource and settingsSource must be exactly
                // those factory types.
                return new ConfigurationSource((Context) this.contextSource.provide(),
                        ((PlatformInfoFactory) this.serviceSource).create(), ((AdConfigurationFactory) this.settingsSource).create());
            case 18: {
                Context context = (Context) this.contextSource.provide();
                RequestContext requestContext = ((RequestContextFactory) this.serviceSource).create();

                // No provider supplies this setting, so every handler from this kind is built with
                // a new ModeSetting of 1.
                ModeSetting setting = new ModeSetting(1);
                return new ContextRequestHandler(context, requestContext, setting);
            }
            case 19: {
                // contextSource is not called. Its setSource field is read and provided, and each
                // call wraps the resulting Set in a new BoundSet, together with the listener set
                // from serviceSource and the background executor. settingsSource is unused.
                Set elements = ((MultiBindingSet) ((BoundSetFactory) this.contextSource).setSource).provide();
                BoundSet boundSet = new BoundSet(elements);
                Set listeners = ((MultiBindingSet) this.serviceSource).provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                return new BoundSetRegistry(boundSet, listeners, executor);
            }
            case 20: {
                // The listener set comes from serviceSource used as a MultiBindingSet, and the
                // request context from settingsSource used as a RequestContextFactory.
                Context context = (Context) this.contextSource.provide();
                Set listeners = ((MultiBindingSet) this.serviceSource).provide();
                RequestContext requestContext = ((RequestContextFactory) this.settingsSource).create();

                return new n1_2(context, listeners, requestContext);
            }
            case 21: {
                // settingsSource is unused here. The executor is the shared background one, as in
                // most listener and task branches.
                com.google.android.gms.ads.internal.util.c_2 utility = (com.google.android.gms.ads.internal.util.c_2) this.contextSource.provide();
                ClientInfo clientInfo = (ClientInfo) this.serviceSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                return new UtilityTask(utility, clientInfo, executor);
            }
            case 22: {
                // The executor comes from contextSource rather than a fixed pool, so the wiring,
                // not this branch, picks which Executor the runner gets.
                Executor executor = (Executor) this.contextSource.provide();
                TaskSource taskSource = (TaskSource) this.serviceSource.provide();
                n1_2 requestHandler = (n1_2) this.settingsSource.provide();

                return new ExecutorTaskRunner(executor, taskSource, requestHandler);
            }
            case 23: {
                // The configuration is created fresh on each call, while the executor and handler
                // come from provide.
                AdConfiguration configuration = ((AdConfigurationFactory) this.contextSource).create();
                Executor executor = (Executor) this.serviceSource.provide();
                TaskHandler handler = (TaskHandler) this.settingsSource.provide();

                return new ConfiguredTaskRunner(configuration, executor, handler);
            }
            case 24: {
                // Kinds 24, 25 and 26 fetch the same three inputs and differ only in the report
                // task class they build. The name and sink come from factory create calls, and the
                // reporter from provide.
                String name = ((NameFactory) this.contextSource).create();
                Reporter reporter = (Reporter) this.serviceSource.provide();
                ReportSink sink = ((ReportSinkFactory) this.settingsSource).create();

                return new PrimaryReportTask(name, reporter, sink);
            }
            case 25: {
                String name = ((NameFactory) this.contextSource).create();
                Reporter reporter = (Reporter) this.serviceSource.provide();
                ReportSink sink = ((ReportSinkFactory) this.settingsSource).create();

                return new SecondaryReportTask(name, reporter, sink);
            }
            case 26: {
                String name = ((NameFactory) this.contextSource).create();
                Reporter reporter = (Reporter) this.serviceSource.provide();
                ReportSink sink = ((ReportSinkFactory) this.settingsSource).create();

                return new TertiaryReportTask(name, reporter, sink);
            }
            case 27: {
                InstanceProvider first = this.contextSource;
                InstanceProvider second = this.serviceSource;
                // Neither candidate is built until the mode is known, and only the chosen factory
                // runs. Mode 1 gives index 0 and picks first; mode 2, or any other non-zero value,
                // picks second. Both providers must be ComponentFactory instances.
                int mode = ((AdConfigurationFactory) this.settingsSource).create().options.mode;
                int index = mode - 1;
                // a mode of 0 is not a valid value
                if (mode == 0) {
                    // throw null raises a NullPointerException, which is what the caller sees for
                    // mode 0.
                    throw null;
                }
                return index != 0 ? ((ComponentFactory) second).provide() : ((ComponentFactory) first).provide();
            }
            case 28: {
                // This is the event-listener form of kinds 13 to 16, with the same selection: true
                // picks the secondary listener and false the primary. The condition is written the
                // other way round, but the result for each flag value matches.
                PrimaryEventListener primary = (PrimaryEventListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryEventListener secondary = (SecondaryEventListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;

                if (((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(secondary, executor);
                } else {
                    return new ListenerPair<>(primary, executor);
                }
            }
            default: {
                // Reached by kind 29 and by any kind outside 0 to 28, so an unexpected kind value
                // still returns this listener pair instead of failing.
                PrimaryEventListener primary = (PrimaryEventListener) this.contextSource.provide();
                TaskExecutor executor = AdExecutors.background;
                Checks.checkNotNull(executor);

                SecondaryEventListener secondary = (SecondaryEventListener) this.settingsSource.provide();
                Flag<Boolean> flag = Flags.secondaryListenersEnabled;

                if (((Boolean) FlagRegistry.instance.reader.read(flag)).booleanValue()) {
                    return new ListenerPair<>(secondary, executor);
                } else {
                    return new ListenerPair<>(primary, executor);
                }
            }
        }
    }
}
