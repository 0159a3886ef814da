// Stand-in for FML's loader (rpgmythos stubs): finds a mod's classes, builds its bus, fires the start-up events and starts a server.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {

    private static StandInLoader running;
    private static RuntimeException startFailure;

    private final String rootPackage;
    private final Dist dist;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final List<Object> modInstances = new ArrayList<>();
    private final List<Class<?>> subscriberClasses = new ArrayList<>();
    private final Set<ResourceKey<Level>> dimensions = new LinkedHashSet<>(List.of(Level.OVERWORLD, Level.NETHER, Level.END));
    private final List<String> unloadable = new ArrayList<>();
    private final Map<Identifier, Integer> registered = new LinkedHashMap<>();
    private final List<String> steps = new ArrayList<>();
    private int subscriberMethods;
    private int attributeSuppliersCreated;
    private int attributeTypesModified;
    private int spawnPlacements;
    private int setupWorkRun;
    private boolean dataRun;
    private MinecraftServer server;

    private StandInLoader(String rootPackage, Dist dist) {
        this.rootPackage = rootPackage;
        this.dist = dist;
    }

    /** Starts the mods under rootPackage for this dist, with a server on a fresh temporary world folder. */
    public static StandInLoader start(String rootPackage, Dist dist) {
        try {
            return start(rootPackage, dist, Files.createTempDirectory("standin-world"));
        } catch (IOException e) {
            throw new IllegalStateException("Could not create a world folder", e);
        }
    }

    /**
     * Starts the mods under rootPackage for this dist, with a server on worldFolder. The game's registries and
     * buses are static, so one start per JVM: a second call with the same package and dist returns the running one.
     */
    public static synchronized StandInLoader start(String rootPackage, Dist dist, Path worldFolder) {
        if (startFailure != null) throw new IllegalStateException("The start failed before", startFailure);
        if (running != null) {
            if (running.rootPackage.equals(rootPackage) && running.dist == dist && !running.dataRun) return running;
            throw new IllegalStateException("Already started " + running.rootPackage + " on " + running.dist);
        }
        StandInLoader loader = new StandInLoader(rootPackage, dist);
        try {
            loader.load();
            loader.startServer(worldFolder);
        } catch (RuntimeException | Error e) {
            startFailure = e instanceof RuntimeException runtime ? runtime : new IllegalStateException(e);
            throw e;
        }
        running = loader;
        return loader;
    }

    /**
     * Starts the mods under rootPackage on the client dist for data generation, as NeoForge's client data run: the
     * mods constructed, their subscribers registered and their registry entries added; no setup, no server.
     */
    public static synchronized StandInLoader startData(String rootPackage) {
        if (startFailure != null) throw new IllegalStateException("The start failed before", startFailure);
        if (running != null) throw new IllegalStateException("Already started " + running.rootPackage + " on " + running.dist);
        StandInLoader loader = new StandInLoader(rootPackage, Dist.CLIENT);
        loader.dataRun = true;
        try {
            loader.load();
        } catch (RuntimeException | Error e) {
            startFailure = e instanceof RuntimeException runtime ? runtime : new IllegalStateException(e);
            throw e;
        }
        running = loader;
        return loader;
    }

    /** The started loader, or null before start. */
    public static synchronized StandInLoader get() {
        return running;
    }

    private void load() {
        List<Class<?>> classes = scan();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) {
                // All mods share the one modBus, where FML gives each mod container its own bus;
                // two @Mod classes with the same id also share one container here.
                ModContainer container = containers.computeIfAbsent(mod.value(), id -> new ModContainer(id, modBus));
                modInstances.add(construct(type, container));
            }
        }
        step("constructed " + modInstances.size() + " mod class(es): " + containers.keySet());
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                subscriberClasses.add(type);
                registerSubscriber(type);
            }
        }
        step("registered " + subscriberMethods + " @SubscribeEvent method(s) of " + subscriberClasses.size() + " subscriber class(es)");

        registerEntries();
        if (dataRun) return;
        step("default components modified on " + postMod(new net.neoforged.neoforge.event.ModifyDefaultComponentsEvent()).apply() + " item(s)");

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        postMod(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        attributeSuppliersCreated = created.size();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> modified = new LinkedHashMap<>();
        postMod(new EntityAttributeModificationEvent(modified));
        modified.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
        attributeTypesModified = modified.size();
        step("attribute suppliers: " + attributeSuppliersCreated + " created, " + attributeTypesModified + " modified");

        RegisterSpawnPlacementsEvent placements = postMod(new RegisterSpawnPlacementsEvent());
        spawnPlacements = placements.registeredCount();
        step("spawn placements: " + spawnPlacements);

        postMod(new RegisterPayloadHandlersEvent());
        step("payload types: " + payloadCount());

        // Listeners run one after another on this thread, while FML dispatches setup events to
        // mods in parallel; work they enqueue runs once the post returns, and its count is kept.
        setupWorkRun = postMod(new FMLCommonSetupEvent()).runEnqueuedWork();
        step("common setup, enqueued work run: " + setupWorkRun);
        if (dist.isClient()) loadClient();
    }

    /** The client dist: client setup, then what the client registers as it starts and loads its resources. */
    private void loadClient() {
        setupWorkRun += postMod(new FMLClientSetupEvent()).runEnqueuedWork();
        step("client setup");
        Minecraft minecraft = Minecraft.getInstance();
        int vanillaKeys = minecraft.options.keyMappings.length;
        postMod(new RegisterKeyMappingsEvent(minecraft.options));
        step("key mappings: " + minecraft.options.keyMappings.length + " (" + (minecraft.options.keyMappings.length - vanillaKeys) + " added)");
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        postMod(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        postMod(new EntityRenderersEvent.RegisterRenderers());
        minecraft.getEntityRenderDispatcher().createRenderers(new EntityRendererProvider.Context(new EntityModelSet(layers), new ItemModelResolver()));
        minecraft.getBlockEntityRenderDispatcher().createRenderers(new BlockEntityRendererProvider.Context(new ItemModelResolver()));
        step("model layers: " + layers.size() + ", entity renderers: " + entityRendererCount()
                + ", block entity renderers: " + minecraft.getBlockEntityRenderDispatcher().size());
        postMod(new RegisterColorHandlersEvent.BlockTintSources(minecraft.getBlockColors()));
        step("tinted blocks: " + minecraft.getBlockColors().size());
        postMod(new RegisterGuiLayersEvent(minecraft.gui.layers()));
        step("GUI layers: " + guiLayerCount());
        postMod(new RegisterMenuScreensEvent());
        step("menu screens: " + menuScreenCount());
    }

    private void registerEntries() {
        Objects.requireNonNull(NeoForgeRegistries.ATTACHMENT_TYPES); // its class adds a registry: make sure it has
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.all())) {
            // One RegisterEvent per registry, over a copy of BuiltInRegistries.all() taken before
            // the loop, so a registry created by a listener gets no event; the count kept is of
            // entries whose namespace is a loaded mod id.
            postMod(new RegisterEvent(registry));
            registered.put(registry.key().location(), (int) registry.keySet().stream()
                    .filter(id -> containers.containsKey(id.getNamespace())).count());
        }
        step("registry entries of " + containers.keySet() + ": " + registered);
    }

    private void startServer(Path worldFolder) {
        server = new MinecraftServer(worldFolder);
        server.createLevels(dimensions);
        step("server on " + worldFolder + " with levels " + server.levelKeys());
        if (dist.isClient()) Minecraft.getInstance().setSingleplayerServer(server); // the integrated server
        // RegisterCommandsEvent goes to the game bus once, before ServerStartingEvent; the game
        // posts it again whenever data packs reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        step("commands registered: " + commandCount());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        step("server starting");
    }

    /** Stops the server (ServerStoppingEvent, players leave). */
    /** One game tick: on the client dist the client ticks, then the integrated server; else the server. */
    public void tick() {
        // Both tick on the caller's thread in turn, whereas in the game the integrated server runs
        // on its own thread.
        if (dist.isClient()) Minecraft.getInstance().tick();
        server.tickServer();
    }

    public int keyMappingCount() { return Minecraft.getInstance().options.keyMappings.length; }
    public int entityRendererCount() { return Minecraft.getInstance().getEntityRenderDispatcher().renderers().size(); }
    public int guiLayerCount() { return Minecraft.getInstance().gui.layers().size(); }
    public int menuScreenCount() { return MenuScreens.registeredTypes().size(); }

    public void stop() {
        server.stopServer();
        step("server stopped");
    }

    private <T extends Event> T postMod(T event) {
        return modBus.post(event);
    }

    private Object construct(Class<?> type, ModContainer container) {
        try {
            // Calls the first declared constructor, of any visibility, whose every parameter is
            // exactly IEventBus, ModContainer or Dist; Java fixes no order for
            // getDeclaredConstructors, so if several fit, which one runs is not fixed.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                List<Class<?>> params = Arrays.asList(constructor.getParameterTypes());
                Object[] args = new Object[params.size()];
                boolean fits = true;
                for (int i = 0; i < args.length; i++) {
                    if (params.get(i) == IEventBus.class) args[i] = modBus;
                    else if (params.get(i) == ModContainer.class) args[i] = container;
                    else if (params.get(i) == Dist.class) args[i] = dist;
                    else fits = false;
                }
                if (fits) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + type.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + type.getName() + " could not be constructed", e);
        }
        throw new IllegalStateException("Mod " + type.getName() + " has no constructor of (IEventBus, ModContainer, Dist)");
    }

    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) continue;
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + method + " must be static with one Event parameter");
            }
            Class<Event> eventType = (Class<Event>) params[0];
            method.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                    if (e.getCause() instanceof Error error) throw error;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, listener);
            subscriberMethods++;
        }
    }

    /** Every class under rootPackage in the mod files on the class path (loaded, not initialised); also notes the data's dimensions. */
    private List<Class<?>> scan() {
        String path = rootPackage.replace('.', '/');
        ClassLoader loader = StandInLoader.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(path))) {
                FileSystem jar = null;
                Path packageDir;
                if ("jar".equals(url.getProtocol())) {
                    URI file = URI.create(url.getPath().substring(0, url.getPath().indexOf("!/")));
                    jar = FileSystems.newFileSystem(Paths.get(file), (ClassLoader) null);
                    packageDir = jar.getPath("/" + path);
                } else {
                    packageDir = Paths.get(url.toURI());
                }
                Path root = packageDir;
                for (String ignored : path.split("/")) root = root.getParent();
                Path classRoot = root;
                if (!Files.exists(root.resolve("META-INF/neoforge.mods.toml"))) { // not a mod file (tests, examples)
                    if (jar != null) jar.close();
                    continue;
                }
                try (Stream<Path> files = Files.walk(packageDir)) {
                    files.map(file -> classRoot.relativize(file).toString().replace('\\', '/'))
                            .filter(name -> name.endsWith(".class") && !name.endsWith("package-info.class"))
                            .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
                }
                findDimensions(root.resolve("data"));
                if (jar != null) jar.close();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not scan " + rootPackage, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // FML reads annotations from class bytes without loading the classes; here every
                // class is loaded uninitialised, and one that fails to load is listed in
                // unloadable rather than stopping the start.
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                unloadable.add(name + " (" + e + ")");
            }
        }
        step("scanned " + names.size() + " class(es) under " + rootPackage + (unloadable.isEmpty() ? "" : ", unloadable: " + unloadable));
        return classes;
    }

    /** data/<namespace>/dimension/<path>.json names a level. */
    private void findDimensions(Path data) throws IOException {
        // Levels come only from data/<namespace>/dimension/ files of the scanned mod files, added
        // to the three vanilla ones: data/mymod/dimension/sky.json gives mymod:sky, while the game
        // builds levels from the world's data packs.
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            files.map(file -> data.relativize(file).toString().replace('\\', '/'))
                    .filter(name -> name.endsWith(".json") && name.indexOf('/') > 0
                            && name.substring(name.indexOf('/') + 1).startsWith("dimension/"))
                    .forEach(name -> dimensions.add(ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(
                            name.substring(0, name.indexOf('/')),
                            name.substring(name.indexOf('/') + "/dimension/".length(), name.length() - 5)))));
        }
    }

    private void step(String line) {
        steps.add(line);
    }

    public Dist dist() { return dist; }
    public IEventBus modBus() { return modBus; }
    public MinecraftServer server() { return server; }
    public Map<String, ModContainer> modContainers() { return Collections.unmodifiableMap(containers); }
    public List<Object> modInstances() { return Collections.unmodifiableList(modInstances); }
    public List<Class<?>> subscriberClasses() { return Collections.unmodifiableList(subscriberClasses); }
    public int subscriberMethodCount() { return subscriberMethods; }
    public int attributeSuppliersCreated() { return attributeSuppliersCreated; }
    public int attributeTypesModified() { return attributeTypesModified; }
    public int spawnPlacementCount() { return spawnPlacements; }
    public int setupWorkRun() { return setupWorkRun; }
    public List<String> unloadableClasses() { return Collections.unmodifiableList(unloadable); }
    /** What the loader did, one line per step. */
    public List<String> steps() { return Collections.unmodifiableList(steps); }

    /** Entries of the mods' own namespaces in this registry after its RegisterEvent. */
    public int registeredCount(ResourceKey<? extends Registry<?>> registry) {
        return registered.getOrDefault(registry.location(), 0);
    }

    public Map<Identifier, Integer> registeredCounts() {
        return Collections.unmodifiableMap(registered);
    }

    /** Top-level commands in the server's dispatcher. */
    public int commandCount() {
        return server.getCommands().getDispatcher().getRoot().getChildren().size();
    }

    public int payloadCount() {
        return PayloadRegistrar.registeredTypes().size();
    }
}
