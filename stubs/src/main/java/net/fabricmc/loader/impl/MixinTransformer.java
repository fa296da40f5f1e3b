// Stand-in for the mixin transformer the Fabric loader runs. It applies the one form of mixin the
// stand-in game supports, an @Inject at HEAD: a target method of the stand-in game calls
// cancelledAtHead first, which runs each injector with a real CallbackInfo, and skips its own body
// when one of them cancels.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class MixinTransformer {
    private record Injector(Object mixin, Method handler, boolean cancellable) {
    }

    /** Injectors by target class name and method name. */
    private static final Map<String, List<Injector>> INJECTORS = new HashMap<>();

    private MixinTransformer() {
    }

    public static void applyConfig(ClassLoader loader, String resource) throws IOException {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Mixin config not found: " + resource);
            }
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        for (String side : new String[] {"mixins", "client"}) {
            JsonArray names = config.getAsJsonArray(side);
            if (names == null) {
                continue;
            }
            for (JsonElement name : names) {
                applyMixin(loader, pkg + "." + name.getAsString());
            }
        }
    }

    private static void applyMixin(ClassLoader loader, String name) throws IOException {
        // @Mixin is kept in the class file only, so its targets are read with ASM.
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new IOException("Mixin class not found: " + name);
            }
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    // Only the value attribute is read, while Mixin also accepts target class
                    // names as strings through its targets attribute.
                    if (annotation.values.get(i).equals("value")) {
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            targets.add(((Type) target).getClassName());
                        }
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            throw new IllegalStateException(name + " has no @Mixin target");
        }
        try {
            Class<?> mixinClass = Class.forName(name, true, loader);
            for (String target : targets) {
                Class.forName(target, false, loader);
            }
            var constructor = mixinClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Handlers run on a separate instance made with the mixin's no-argument constructor.
            // Mixin merges them into the target class instead, so here "this" inside a handler is
            // never the target object.
            Object mixin = constructor.newInstance();
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                for (At at : inject.at()) {
                    if (!at.value().equals("HEAD")) {
                        throw new IllegalStateException("Only @At(\"HEAD\") is supported: " + handler);
                    }
                }
                handler.setAccessible(true);
                for (String target : targets) {
                    for (String method : inject.method()) {
                        // Injectors are keyed by the selector text as written, so overloads share
                        // injectors and a selector that includes a descriptor never matches.
                        INJECTORS.computeIfAbsent(target + "." + method, k -> new ArrayList<>())
                                .add(new Injector(mixin, handler, inject.cancellable()));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + name, e);
        }
    }

    /** Runs the HEAD injectors of target's method with its arguments; true when one cancelled it. */
    public static boolean cancelledAtHead(Class<?> target, String method, Object... args) {
        for (Injector injector : INJECTORS.getOrDefault(target.getName() + "." + method, List.of())) {
            CallbackInfo ci = new CallbackInfo(method, injector.cancellable());
            Object[] handlerArgs = new Object[args.length + 1];
            System.arraycopy(args, 0, handlerArgs, 0, args.length);
            // Every target argument is passed, then the CallbackInfo, whereas Mixin lets a handler
            // leave out the target's arguments.
            handlerArgs[args.length] = ci;
            try {
                injector.handler().invoke(injector.mixin(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Injector failed: " + injector.handler(), e);
            }
            if (ci.isCancelled()) {
                return true;
            }
        }
        return false;
    }
}
