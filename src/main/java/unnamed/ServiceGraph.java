/*
 * Builds one fixed object graph: the constructor takes a parent k06, three module objects and two
 * ready-made components, then creates each provider field once, in dependency order. Each factory
 * is fed fields of the parent, fields already built here, and locally assembled maps and sets.
 * Locals that no field keeps are folded into composites such as the keyed renderer map, the
 * 38-entry set and the listener set, all of which end up inside rootProvider. b() pulls the root
 * object through rootProvider, while g() and h() read straight off the injected context and
 * adapter; every field is final and set during construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends k36, whose b(), g() and h() are the only methods overridden here; everything else is
 * wiring done once in the constructor.
 */
public final class ServiceGraph extends k36 {
    /**
     * Set by a field initializer, which runs before the constructor body, so it is already
     * non-null when the constructor wraps it with cv7.a and passes it to the renderers that need a
     * reference back to this graph.
     */
    public final ServiceGraph self = this;
    /**
     * Supplies most shared inputs. The constructor reads many of its fields (d, e, f, j, O, M and
     * others) and also passes it to the k06 static helpers y, q, m, n, s, t, e, f and z.
     */
    public final k06 parent;
    public final t66 contextProvider;
    public final qa6 adapterProvider;
    public final z66 cacheProvider;
    public final jv7 clientProvider;
    public final jv7 executorProvider;
    public final al6 subscriptionProvider;
    public final uk6 loaderProvider;
    public final jv7 settingsProvider;
    public final jv7 rendererProvider;
    public final jv7 signalsProvider;
    public final jv7 clockProvider;
    public final fo6 consentProvider;
    public final jv7 bannerProvider;
    public final jv7 requestProvider;
    public final zo6 promptProvider;
    public final z16 bridgeProvider;
    public final jv7 adProvider;
    public final jv7 layoutProvider;
    public final j66 rendererJobProvider;
    public final jv7 pageProvider;
    public final jv7 urlProvider;
    public final jv7 configProvider;
    public final jv7 tokenProvider;
    public final jv7 subscriptionProvider2;
    public final yi6 auctionProvider2;
    public final va6 clockProvider2;
    public final jv7 viewProvider;
    public final rd6 renderProvider;
    public final sk6 urlProvider2;
    public final jv7 mediaProvider;
    public final jv7 contentProvider;
    public final jv7 orchestratorProvider;
    public final x66 clockJobProvider;
    public final jv7 rendererProvider2;
    public final q66 clockJobProvider2;
    public final jv7 navigationProvider;
    public final jv7 storageProvider;
    public final jv7 signalsProvider2;
    public final jv7 cacheProvider2;
    public final jv7 rootProvider;
    public final yi6 jobProvider;
    public final va6 jobProvider2;
    public final y56 contentProvider2;
    public final yi6 jobProvider3;
    public final va6 providerProvider;
    public final w66 jobProvider4;
    public final y56 commandProvider;
    public final jv7 jobProvider5;
    public final yi6 progressProvider;
    public final va6 reporterProvider;
    public final va6 jobProvider6;
    public final y56 jobProvider7;
    public final jv7 pageJobProvider;
    public final yi6 signalsJobProvider;
    public final va6 adapterJobProvider;
    public final va6 adapterJobProvider2;
    public final va6 adapterJobProvider3;
    public final va6 adapterJobProvider4;
    public final jv7 progressProvider2;
    public final jv7 jobProvider8;
    public final jv7 auctionProvider3;
    public final jv7 jobProvider9;
    public final yi6 signalsJobProvider2;
    public final va6 jobProvider10;
    public final va6 jobProvider11;
    public final jv7 consentProvider2;
    public final jv7 jobProvider12;
    public final va6 jobProvider13;
    public final va6 jobProvider14;
    public final va6 jobProvider15;
    public final jv7 configProvider2;
    public final va6 jobProvider16;
    public final va6 jobProvider17;

    /**
     * Statement order is the dependency order. Each this.field read here must already have been
     * assigned above, because reading a final field through this before its assignment yields null
     * rather than failing to compile. Moving a line above the one that sets what it reads would
     * therefore silently pass null into a factory.
     */
    public ServiceGraph(k06 parent, wh6 rendererModule, ol5 networkModule, qa6 adapter, t66 context, a75 layoutModule, lz6 pageModule, ty6 reporterModule) {
        this.parent = parent;
        this.contextProvider = context;
        this.adapterProvider = adapter;
        // Built from the context alone and needed by many later factories, so it comes first among
        // the built fields.
        this.cacheProvider = new z66(context);
        this.clientProvider = av7.c(new rt6(parent.r, 16));
        this.executorProvider = av7.c(new ba6(this.cacheProvider, 23));
        // baseFactory and backgroundExecutor are static values read once into locals and then
        // reused across many constructions below, so every user gets the same instance.
        f27 baseFactory = wb3.h;
        // sourceProvider must exist before subscriptionProvider, configProvider and
        // orchestratorEntry, which all take it as an argument.
        jv7 sourceProvider = av7.c(new e36(parent.p, parent.M, this.cacheProvider, this.executorProvider, baseFactory, 6));
        uh6 backgroundExecutor = y91.g;
        // Takes seven inputs, including clientProvider and sourceProvider, both built just above.
        this.subscriptionProvider = new al6(parent.z, parent.d, parent.e, this.cacheProvider, baseFactory, this.clientProvider, sourceProvider);
        this.loaderProvider = new uk6(parent.d);
        this.settingsProvider = av7.c(vx3.i);
        this.rendererProvider = av7.c(new e36(parent.d, this.loaderProvider, parent.e, sb3.i, this.settingsProvider, 5));
        jv7 signalsSource = av7.c(o41.e);
        jv7 rendererSource = av7.c(t91.h);
        int mapConstant = dv7.b;
        // The map is sized for two entries and gets exactly the two p37 keys, SIGNALS and
        // RENDERER, before dv7 wraps it.
        LinkedHashMap typeMap = w91.k0(2);
        typeMap.put(p37.SIGNALS, signalsSource);
        typeMap.put(p37.RENDERER, rendererSource);
        dv7 typeMapFactory = new dv7(typeMap);
        gi6 rendererSignals = new gi6(this.rendererProvider, typeMapFactory);
        jv7 rendererSignalsProvider = av7.c(new rd6(backgroundExecutor, rendererSignals, 15));
        int setConstant = hv7.c;
        // The set is built from a list of two static entries plus an empty second list; the same
        // two-list shape is used for every hv7 built directly below.
        ArrayList primaryEntries = new ArrayList<>(2);
        List primaryCollections = Collections.emptyList();
        primaryEntries.add(tn2.h);
        primaryEntries.add(un2.n);
        hv7 primarySet = new hv7(primaryEntries, primaryCollections);
        jv7 sourceSetProvider = av7.c(new ns5(sourceProvider, primarySet, parent.j, 28));
        ArrayList secondaryEntries = new ArrayList<>(1);
        List secondaryCollections = Collections.emptyList();
        secondaryEntries.add(vq4.i);
        hv7 secondarySet = new hv7(secondaryEntries, secondaryCollections);
        jv7 settingsVariantProvider = av7.c(new ba6(this.settingsProvider, 24));
        // Joins sourceSetProvider and a provider over secondarySet and settingsVariantProvider on
        // backgroundExecutor; the result goes only into the first list of combinedSet.
        jv7 combinedSourceProvider = db2.q(sourceSetProvider, backgroundExecutor, av7.c(new zn6(secondarySet, settingsVariantProvider, 1)), 27);
        this.signalsProvider = av7.c(new rd6(parent.N, parent.z, 20));
        yi6 signalsVariant = new yi6(this.signalsProvider, 8);
        this.clockProvider = av7.c(tb5.o);
        // Consent chain: eo6 feeds fo6, which is kept as consentProvider; jo6 wraps it, mo6 joins
        // clockProvider with that storage, and zn6 puts the result on backgroundExecutor.
        eo6 consentSource = new eo6(parent.d);
        this.consentProvider = new fo6(consentSource, parent.i);
        jo6 consentStorage = new jo6(this.consentProvider, parent.O);
        mo6 clockStorage = new mo6(this.clockProvider, consentStorage);
        jv7 clockStorageProvider = av7.c(new zn6(clockStorage, backgroundExecutor, 4));
        // Adds to the two lists are interleaved, but only each list's own order reaches hv7:
        // setProviders ends as [combinedSourceProvider, clockStorageProvider] and setCollections
        // as [rendererSignalsProvider, signalsVariant].
        ArrayList setProviders = new ArrayList<>(2);
        ArrayList setCollections = new ArrayList<>(2);
        setCollections.add(rendererSignalsProvider);
        setProviders.add(combinedSourceProvider);
        setCollections.add(signalsVariant);
        setProviders.add(clockStorageProvider);
        hv7 combinedSet = new hv7(setProviders, setCollections);
        s37 combinedSignals = new s37(combinedSet);
        // bannerProvider is built from combinedSignals and later feeds contentProvider,
        // clockJobProvider2, three renderers, bannerMonitor, sessionManager and rootProvider, so
        // all the signal wiring above must come first.
        this.bannerProvider = av7.c(new rk6(backgroundExecutor, parent.f, combinedSignals, 16));
        s16 npaSetting = new s16(parent.V, 10);
        s16 inspectorServerData = new s16(parent.x, 7);
        // First of two string-keyed settings maps; this one gets two keys, each mapped to an s16
        // over a parent field.
        LinkedHashMap primarySettings = w91.k0(2);
        primarySettings.put("setAppMeasurementNPA", npaSetting);
        primarySettings.put("setInspectorServerData", inspectorServerData);
        dv7 primarySettingsMap = new dv7(primarySettings);
        // requestProvider is built here, before the settings that wrap it, because cookieSetting
        // reads it on the next line.
        this.requestProvider = av7.c(new u66(context, parent.d, 1));
        s16 cookieSetting = new s16(this.requestProvider, 11);
        s16 renderInBrowserSetting = new s16(parent.U, 9);
        jv7 urlOptOutSetting = av7.c(new s16(parent.O, 3));
        s16 verticalOptOutSetting = new s16(parent.O, 4);
        s16 consentConfigSetting = new s16(parent.d, 8);
        s16 inspectorGestureSetting = new s16(parent.x, 5);
        s16 testModeSetting = new s16(parent.x, 12);
        // The only setting in the builder that comes from iv7.a over a static value instead of an
        // s16.
        jv7 privacyConsentSetting = iv7.a(un2.m);
        this.promptProvider = new zo6(parent.d);
        s16 topicsSetting = new s16(this.promptProvider, 6);
        // Sized for nine entries to match the nine S0 calls that follow; i1() turns the result
        // into a dv7, and z16 holds both settings maps together.
        hb6 settingsBuilder = new hb6(9);
        settingsBuilder.S0("setCookie", cookieSetting);
        settingsBuilder.S0("setRenderInBrowser", renderInBrowserSetting);
        settingsBuilder.S0("contentUrlOptedOutSetting", urlOptOutSetting);
        settingsBuilder.S0("contentVerticalOptedOutSetting", verticalOptOutSetting);
        settingsBuilder.S0("setAppMeasurementConsentConfig", consentConfigSetting);
        settingsBuilder.S0("setInspectorGesture", inspectorGestureSetting);
        settingsBuilder.S0("setTestMode", testModeSetting);
        settingsBuilder.S0("setPrivacyPreservingApiConsent", privacyConsentSetting);
        settingsBuilder.S0("invokeGetTopicsApiWithRecordObservation", topicsSetting);
        dv7 secondarySettingsMap = settingsBuilder.i1();
        this.bridgeProvider = new z16(primarySettingsMap, secondarySettingsMap);
        yq6 layoutDependencies = new yq6(parent.W, parent.k, parent.E, parent.g);
        this.adProvider = av7.c(new u66(context, this.executorProvider, 0));
        // layoutProvider combines layoutModule with layoutDependencies and adProvider, so
        // adProvider is assigned just before it.
        this.layoutProvider = av7.c(new e46(layoutModule, parent.j, layoutDependencies, this.adProvider, parent.D, 3));
        jv7 rendererJobSource = av7.c(new zn6(parent.d, parent.M, 21));
        this.rendererJobProvider = new j66(rendererModule, rendererJobSource, 4);
        // The wrapped pageModule is reused twice: once in pageProvider and once directly in
        // pageEntry.
        cv7 pageModuleInstance = cv7.c(pageModule);
        this.pageProvider = av7.c(new rd6(this.rendererProvider, pageModuleInstance, 16));
        // Several db2.p calls below take pageProvider and backgroundExecutor with different
        // trailing integers (10, 12, 14, 11, 9, 13), each producing a separate provider.
        this.urlProvider = db2.p(this.pageProvider, backgroundExecutor, 10);
        this.configProvider = av7.c(new rd6(sourceProvider, parent.p, 17));
        this.tokenProvider = av7.c(new rk6(settingsVariantProvider, parent.g, parent.M, 1));
        this.subscriptionProvider2 = db2.q(this.configProvider, backgroundExecutor, this.tokenProvider, 25);
        this.auctionProvider2 = new yi6(this.signalsProvider, 1);
        this.clockProvider2 = new va6(adapter, 5);
        this.viewProvider = av7.c(new ns5(parent.x, this.cacheProvider, this.executorProvider, 29));
        this.renderProvider = new rd6(this.viewProvider, backgroundExecutor, 24);
        this.urlProvider2 = new sk6(this.requestProvider);
        this.mediaProvider = av7.c(new rd6(this.requestProvider, this.urlProvider2, 29));
        this.contentProvider = av7.c(new rd6(this.bannerProvider, this.requestProvider, 27));
        rt6 executorTask = new rt6(backgroundExecutor, 3);
        zn6 executorClientEntry = new zn6(executorTask, parent.f, 13);
        // orchestratorProvider must be set before clockJobProvider, orchestratorEntry and the y56
        // variants further down, all of which take it.
        this.orchestratorProvider = d06.i(parent.j, av7.c(new ns5(parent.j, parent.M, this.cacheProvider, 11)), 8);
        this.clockJobProvider = new x66(this.orchestratorProvider);
        // Takes nine inputs, among them rendererJobSource and sourceProvider from above.
        ek6 orchestratorEntry = new ek6(parent.d, this.clockJobProvider, parent.o, this.orchestratorProvider, rendererJobSource, this.cacheProvider, sourceProvider, parent.Q, 5);
        bf5 cacheLookupEntry = new bf5(parent.R, this.cacheProvider, parent.d, parent.L, 18);
        zn6 cacheJobEntry = new zn6(parent.j, this.cacheProvider, 7);
        // baseSet wraps just baseFactory; it is shared by baseSetEntry and baseSetTask.
        ArrayList baseEntries = new ArrayList<>(1);
        List baseCollections = Collections.emptyList();
        baseEntries.add(baseFactory);
        hv7 baseSet = new hv7(baseEntries, baseCollections);
        rk6 baseSetEntry = new rk6(backgroundExecutor, parent.d, baseSet, 9);
        bf5 parentSettingsEntry = new bf5(backgroundExecutor, parent.l, parent.s, parent.S, 19);
        zn6 requestEntry = new zn6(this.requestProvider, backgroundExecutor, 15);
        rt6 baseSetTask = new rt6(baseSet, 0);
        v66 contextSource = new v66(context);
        rt6 contextEntry = new rt6(contextSource, 8);
        zn6 parentDataEntry = new zn6(parent.d, backgroundExecutor, 14);
        rk6 urlMediaEntry = new rk6(this.urlProvider2, this.mediaProvider, parent.d, 10);
        rt6 pageEntry = new rt6(pageModuleInstance, 9);
        bf5 cacheSettingsEntry = new bf5(backgroundExecutor, this.cacheProvider, parent.e, parent.M, 20);
        zn6 dataExecutorEntry = new zn6(backgroundExecutor, parent.d, 10);
        jv7 parentAppProvider = av7.c(new rk6(parent.A, parent.d, backgroundExecutor, 0));
        zn6 parentAppEntry = new zn6(parentAppProvider, backgroundExecutor, 8);
        bf5 parentWebEntry = new bf5(backgroundExecutor, parent.d, parent.e, parent.w, 26);
        zn6 dataTaskEntry = new zn6(backgroundExecutor, parent.d, 20);
        rt6 executorEntry = new rt6(backgroundExecutor, 6);
        rk6 parentTaskEntry = new rk6(parent.t, backgroundExecutor, parent.d, 11);
        rt6 executorFallbackEntry = new rt6(backgroundExecutor, 5);
        rt6 renderInBrowserEntry = new rt6(parent.U, 7);
        zn6 parentLookupEntry = new zn6(backgroundExecutor, parent.L, 9);
        jv7 parentLayoutProvider = av7.c(new ba6(parent.l, 26));
        hw4 requestContentEntry = new hw4(backgroundExecutor, parent.f, baseFactory, parent.n, this.requestProvider, this.cacheProvider, parentLayoutProvider, parent.l, parent.q, 4);
        zn6 dataReportEntry = new zn6(backgroundExecutor, parent.d, 19);
        cv7 reporterModuleInstance = cv7.c(reporterModule);
        rt6 reporterEntry = new rt6(reporterModuleInstance, 2);
        zn6 settingsExecutorEntry = new zn6(this.settingsProvider, this.executorProvider, 18);
        bf5 parentUserEntry = new bf5(backgroundExecutor, parent.u, this.cacheProvider, baseFactory, 22);
        zn6 inspectorEntry = new zn6(backgroundExecutor, parent.x, 17);
        id6 requestFactoryEntry = new id6(backgroundExecutor, parent.f, baseFactory, this.requestProvider, this.cacheProvider, parent.z, 7);
        zn6 cacheExecutorEntry = new zn6(backgroundExecutor, this.cacheProvider, 16);
        bf5 parentFileEntry = new bf5(parent.d, parent.L, parent.f, backgroundExecutor, 21);
        rk6 cacheJobListEntry = new rk6(backgroundExecutor, this.cacheProvider, parent.J, 8);
        ba6 dataEntry = new ba6(parent.d, 29);
        bf5 dataCacheEntry = new bf5(parent.d, backgroundExecutor, this.cacheProvider, parent.e, 25);
        rt6 executorStartEntry = new rt6(backgroundExecutor, 1);
        id6 topicsEntry = new id6(parent.O, parent.d, backgroundExecutor, parent.f, this.promptProvider, this.cacheProvider, 8);
        // The constructor arguments match the calls that follow: 37 E calls and one D call.
        vr6 entriesBuilder = new vr6(37, 1);
        entriesBuilder.D(executorClientEntry);
        entriesBuilder.E(orchestratorEntry);
        entriesBuilder.E(cacheLookupEntry);
        entriesBuilder.E(cacheJobEntry);
        entriesBuilder.E(baseSetEntry);
        entriesBuilder.E(parentSettingsEntry);
        entriesBuilder.E(requestEntry);
        entriesBuilder.E(baseSetTask);
        entriesBuilder.E(contextEntry);
        entriesBuilder.E(parentDataEntry);
        entriesBuilder.E(urlMediaEntry);
        entriesBuilder.E(pageEntry);
        entriesBuilder.E(cacheSettingsEntry);
        entriesBuilder.E(dataExecutorEntry);
        entriesBuilder.E(parentAppEntry);
        entriesBuilder.E(parentWebEntry);
        // parent.R and parent.T are added as entries as they stand; parent.R is also an input to
        // cacheLookupEntry above.
        entriesBuilder.E(this.parent.R);
        entriesBuilder.E(dataTaskEntry);
        entriesBuilder.E(this.parent.T);
        entriesBuilder.E(executorEntry);
        entriesBuilder.E(parentTaskEntry);
        entriesBuilder.E(executorFallbackEntry);
        entriesBuilder.E(renderInBrowserEntry);
        entriesBuilder.E(parentLookupEntry);
        entriesBuilder.E(requestContentEntry);
        entriesBuilder.E(dataReportEntry);
        entriesBuilder.E(reporterEntry);
        entriesBuilder.E(settingsExecutorEntry);
        entriesBuilder.E(parentUserEntry);
        entriesBuilder.E(inspectorEntry);
        entriesBuilder.E(requestFactoryEntry);
        entriesBuilder.E(cacheExecutorEntry);
        entriesBuilder.E(parentFileEntry);
        entriesBuilder.E(cacheJobListEntry);
        entriesBuilder.E(dataEntry);
        entriesBuilder.E(dataCacheEntry);
        entriesBuilder.E(executorStartEntry);
        entriesBuilder.E(topicsEntry);
        // entrySet reaches the rest of the graph only through entryRunner, which goes into
        // clockJobProvider2.
        hv7 entrySet = entriesBuilder.H();
        bw6 entryRunner = new bw6(this.parent.d, entrySet, this.clientProvider, this.parent.E);
        // rendererProvider2 is also read later by jobProvider8 through db2.o with a different
        // trailing integer.
        this.rendererProvider2 = av7.c(new bf5(this.parent.j, this.parent.Q, this.cacheProvider, this.executorProvider, 5));
        jv7 rendererVariantProvider = db2.o(this.rendererProvider2, 19);
        List variantProviders = Collections.emptyList();
        ArrayList variantCollections = new ArrayList<>(1);
        variantCollections.add(rendererVariantProvider);
        jv7 rendererVariantSet = db2.x(new hv7(variantProviders, variantCollections), 3);
        // Takes eleven inputs including entryRunner and rendererVariantSet; navigationSource needs
        // it, so it precedes the navigation providers.
        this.clockJobProvider2 = new q66(this.bannerProvider, this.parent.e, this.urlProvider2, this.loaderProvider, this.mediaProvider, this.contentProvider, this.parent.O, this.settingsProvider, entryRunner, this.cacheProvider, rendererVariantSet);
        lo6 navigationSource = new lo6(this.parent.d, this.clockJobProvider2, this.clockProvider, this.consentProvider, this.parent.O);
        this.navigationProvider = av7.c(new zn6(navigationSource, this.parent.O, 5));
        jv7 navigationTaskProvider = av7.c(new zn6(this.navigationProvider, backgroundExecutor, 2));
        // Capacities match the adds: five go into storageProviders and two into
        // storageCollections, in the order listed.
        ArrayList storageProviders = new ArrayList<>(5);
        ArrayList storageCollections = new ArrayList<>(2);
        storageProviders.add(this.rendererJobProvider);
        storageProviders.add(this.urlProvider);
        storageProviders.add(this.subscriptionProvider2);
        storageCollections.add(this.auctionProvider2);
        storageCollections.add(this.clockProvider2);
        storageProviders.add(this.renderProvider);
        storageProviders.add(navigationTaskProvider);
        hv7 storageSet = new hv7(storageProviders, storageCollections);
        // storageProvider is needed by appOpenRenderer below.
        this.storageProvider = av7.c(new j66(adapter, storageSet, 1));
        y66 contextFactory = new y66(context);
        jv7 signalsSourceProvider = av7.c(nj7.f);
        // signalsProvider2 takes ten inputs; both rendererSelector and appOpenRenderer read it.
        this.signalsProvider2 = av7.c(new hw4(this.layoutProvider, this.parent.e, this.clockJobProvider, this.parent.o, this.requestProvider, contextFactory, signalsSourceProvider, this.parent.j, this.parent.A, 5));
        // The graph is handed out while its constructor is still running; any of the three users
        // (requestSelf, firstPartyRenderer, thirdPartyDependencies) that read graph fields during
        // construction would see the fields assigned after this point as null.
        cv7 selfInstance = cv7.a(this.self);
        qp6 requestSelf = new qp6(this.requestProvider, selfInstance);
        pr6 layoutEntry = new pr6(parentLayoutProvider, this.parent.l);
        bf5 rtbRenderer = new bf5(this.bannerProvider, this.parent.P, requestSelf, layoutEntry, 1);
        this.cacheProvider2 = av7.c(new bf5(this.parent.d, this.parent.f, this.parent.X, this.clientProvider, 0));
        s16 rendererSetting = new s16(this.parent.h0, 20);
        jv7 firstPartyDependencies = av7.c(new hw4(o41.d, this.requestProvider, this.parent.A, this.cacheProvider2, this.parent.e, this.parent.B, this.rendererProvider, rendererSetting, this.parent.F, 2));
        ek6 firstPartyRenderer = new ek6(selfInstance, this.requestProvider, this.parent.h, firstPartyDependencies, this.cacheProvider, this.parent.e, o5.h, this.parent.F, 2);
        a76 contextAdapter = new a76(context);
        wa6 adapterSource = new wa6(adapter);
        e36 recursiveRenderer = new e36(this.parent.z, contextAdapter, adapterSource, this.layoutProvider, this.adProvider, 11);
        rk6 thirdPartyDependencies = new rk6(this.requestProvider, selfInstance, backgroundExecutor, 2);
        tr6 thirdPartyRenderer = new tr6(this.bannerProvider, this.parent.P, this.parent.Y, thirdPartyDependencies);
        // Four string-keyed renderers; rendererSelector and appOpenRenderer share the same
        // rendererMapProvider, so both see one map instance.
        LinkedHashMap rendererMap = w91.k0(4);
        rendererMap.put("RtbRendererAppOpenInterstitial", rtbRenderer);
        rendererMap.put("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        rendererMap.put("RecursiveRendererAppOpenInterstitial", recursiveRenderer);
        rendererMap.put("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        dv7 rendererMapFactory = new dv7(rendererMap);
        jv7 rendererMapProvider = av7.c(new s16(rendererMapFactory, 16));
        oq6 rendererSelector = new oq6(this.parent.f, rendererMapProvider, this.layoutProvider, this.signalsProvider2);
        ar6 appOpenRenderer = new ar6(this.parent.d, this.bannerProvider, this.layoutProvider, this.storageProvider, this.signalsProvider2, this.parent.D, rendererMapProvider, this.parent.f, this.adProvider, this.clientProvider, rendererSelector);
        y56 orchestratorVariant = new y56(this.orchestratorProvider, 5);
        jv7 pageVariantProvider = db2.p(this.pageProvider, backgroundExecutor, 12);
        ArrayList variantEntries = new ArrayList<>(2);
        List variantEntryCollections = Collections.emptyList();
        variantEntries.add(orchestratorVariant);
        variantEntries.add(pageVariantProvider);
        jv7 variantSetProvider = db2.x(new hv7(variantEntries, variantEntryCollections), 2);
        // Wraps null; the result is passed as-is into rootProvider.
        cv7 absentInstance = cv7.c(null);
        kl6 networkData = new kl6(this.parent.d);
        vn6 networkSource = new vn6(this.parent.a0);
        // networkFactory and networkDefaults are reused by networkLoader and loaderAdapter, so
        // both share the same static values.
        f27 networkFactory = td0.n;
        f27 networkDefaults = rc0.d;
        ek6 networkLoader = new ek6(this.parent.d, backgroundExecutor, networkFactory, this.parent.Z, networkSource, this.parent.b0, networkDefaults, this.parent.r, 1);
        // networkLoader is shared by networkManager and requestNetworkLoader.
        jm6 networkManager = new jm6(networkData, networkLoader, this.parent.r, k06.y(this.parent), k06.q(this.parent));
        vk6 requestLoader = new vk6(this.requestProvider);
        qk6 requestNetworkLoader = new qk6(requestLoader, networkLoader);
        o26 networkAdapter = new o26(k06.y(this.parent), this.cacheProvider, requestNetworkLoader, backgroundExecutor, k06.m(this.parent), this.clockProvider, this.clientProvider, 2);
        // Holds one entry keyed "Network" and is wrapped in ev7, unlike the other keyed maps,
        // which use dv7.
        LinkedHashMap adapterMap = w91.k0(1);
        adapterMap.put("Network", networkAdapter);
        ev7 adapterMapFactory = new ev7(adapterMap);
        y56 orchestratorListener = new y56(this.orchestratorProvider, 4);
        jv7 pageListenerProvider = db2.p(this.pageProvider, backgroundExecutor, 14);
        jv7 networkListenerSource = av7.c(new id6(k06.y(this.parent), this.cacheProvider, k06.q(this.parent), k06.e(this.parent), k06.f(this.parent), k06.z(this.parent), 1));
        jv7 networkListenerProvider = av7.c(new j66(networkModule, networkListenerSource, 0));
        jv7 configListenerProvider = db2.q(this.configProvider, backgroundExecutor, this.tokenProvider, 24);
        yi6 signalsListener = new yi6(this.signalsProvider, 4);
        va6 adapterListener = new va6(adapter, 14);
        rd6 viewListener = new rd6(this.viewProvider, backgroundExecutor, 23);
        ml6 listenerData = new ml6(k06.y(this.parent), k06.n(this.parent));
        jv7 listenerDataProvider = av7.c(new rd6(listenerData, backgroundExecutor, 28));
        // Counts match the calls below: six E calls and two D calls.
        vr6 listenersBuilder = hv7.a(6, 2);
        listenersBuilder.E(orchestratorListener);
        listenersBuilder.E(pageListenerProvider);
        listenersBuilder.E(networkListenerProvider);
        listenersBuilder.E(configListenerProvider);
        listenersBuilder.D(signalsListener);
        listenersBuilder.D(adapterListener);
        listenersBuilder.E(viewListener);
        listenersBuilder.E(listenerDataProvider);
        hv7 listenerSet = listenersBuilder.H();
        l96 listenerRegistry = new l96(listenerSet);
        // listenerRegistry is shared by adapterRegistry and sessionManager, so both work over the
        // same l96 instance.
        ol6 adapterRegistry = new ol6(adapterMapFactory, listenerRegistry);
        zm6 monitorData = new zm6(k06.y(this.parent), k06.m(this.parent));
        pm6 monitor = new pm6(monitorData);
        qm6 bannerMonitor = new qm6(monitor, this.bannerProvider);
        ym6 loaderData = new ym6(k06.y(this.parent), k06.m(this.parent));
        o26 loaderAdapter = new o26(k06.y(this.parent), k06.t(this.parent), k06.s(this.parent), networkDefaults, networkSource, backgroundExecutor, networkFactory, 3);
        lm6 loader = new lm6(loaderData, loaderAdapter);
        sm6 sessionManager = new sm6(listenerRegistry, loader, this.bannerProvider, this.cacheProvider, k06.q(this.parent), k06.z(this.parent), this.clientProvider, k06.y(this.parent));
        // The root takes thirteen inputs, which gather the subscription, bridge, renderer,
        // network, monitor and session parts built above.
        this.rootProvider = av7.c(new x56(this.subscriptionProvider, this.cacheProvider, this.bannerProvider, this.bridgeProvider, appOpenRenderer, variantSetProvider, absentInstance, networkManager, this.clockJobProvider2, adapterRegistry, this.adProvider, bannerMonitor, sessionManager));
        // None of the fields assigned from here on is read again in this constructor; they are
        // exposed as public fields, and many differ from one another only in their trailing
        // integer.
        this.jobProvider = new yi6(this.signalsProvider, 2);
        this.jobProvider2 = new va6(adapter, 0);
        this.contentProvider2 = new y56(this.orchestratorProvider, 1);
        this.jobProvider3 = new yi6(this.signalsProvider, 0);
        this.providerProvider = new va6(adapter, 8);
        this.jobProvider4 = new w66(context);
        this.commandProvider = new y56(this.orchestratorProvider, 2);
        this.jobProvider5 = db2.p(this.pageProvider, backgroundExecutor, 11);
        this.progressProvider = new yi6(this.signalsProvider, 7);
        this.reporterProvider = new va6(adapter, 7);
        this.jobProvider6 = new va6(adapter, 13);
        this.jobProvider7 = new y56(this.orchestratorProvider, 0);
        this.pageJobProvider = db2.p(this.pageProvider, backgroundExecutor, 9);
        this.signalsJobProvider = new yi6(this.signalsProvider, 6);
        this.adapterJobProvider = new va6(adapter, 4);
        this.adapterJobProvider2 = new va6(adapter, 17);
        this.adapterJobProvider3 = new va6(adapter, 19);
        this.adapterJobProvider4 = new va6(adapter, 16);
        this.progressProvider2 = av7.c(new y56(this.orchestratorProvider, 3));
        this.jobProvider8 = db2.o(this.rendererProvider2, 18);
        this.auctionProvider3 = db2.p(this.pageProvider, backgroundExecutor, 13);
        this.jobProvider9 = db2.q(this.configProvider, backgroundExecutor, this.tokenProvider, 26);
        this.signalsJobProvider2 = new yi6(this.signalsProvider, 3);
        this.jobProvider10 = new va6(adapter, 9);
        this.jobProvider11 = new va6(adapter, 1);
        // Second provider over navigationProvider, with a trailing integer that differs from
        // navigationTaskProvider's.
        this.consentProvider2 = av7.c(new zn6(this.navigationProvider, backgroundExecutor, 3));
        yi6 signalsCollection = new yi6(this.signalsProvider, 5);
        va6 adapterCollection = new va6(adapter, 15);
        // The counts (0, 2) match the two D calls and no E calls; singleBuilder below uses (0, 1)
        // for its single D call.
        vr6 collectionBuilder = hv7.a(0, 2);
        collectionBuilder.D(signalsCollection);
        collectionBuilder.D(adapterCollection);
        this.jobProvider12 = db2.x(collectionBuilder.H(), 1);
        this.jobProvider13 = new va6(adapter, 2);
        this.jobProvider14 = new va6(adapter, 20);
        this.jobProvider15 = new va6(adapter, 6);
        va6 adapterSingle = new va6(adapter, 11);
        vr6 singleBuilder = hv7.a(0, 1);
        singleBuilder.D(adapterSingle);
        this.configProvider2 = db2.n(singleBuilder.H(), 26);
        this.jobProvider16 = new va6(adapter, 18);
        this.jobProvider17 = new va6(adapter, 3);
    }

    @Override
    public final t56 b() {
        // Delegates to rootProvider and casts the result to t56; a value of any other type would
        // throw ClassCastException here.
        return (t56) this.rootProvider.b();
    }

    @Override
    public final z07 g() {
        // Reads field b of the injected context and passes it to nj7.u before returning that same
        // reference.
        z07 z07Var = this.contextProvider.b;
        nj7.u(z07Var);
        return z07Var;
    }

    @Override
    public final fz6 h() {
        // Returns field o of the injected adapter directly, with no check.
        return this.adapterProvider.o;
    }
}
