// Stand-in for Fabric Loader's Knot class loader: child-first over java.class.path, every class it defines
// goes through the Mixin transformer.
package net.fabricmc.loader.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends URLClassLoader {
    // Loader, Mixin and library classes are shared with the launcher: asked of the parent first.
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.", "org.slf4j.", "com.google.", "org.lwjgl.", "org.joml.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "net.fabricmc.loader.", "net.fabricmc.api."};

    private final IMixinTransformer transformer;

    GameClassLoader(IMixinTransformer transformer, ClassLoader parent) {
        super(classPath(), parent);
        this.transformer = transformer;
    }

    /**
     * The class path is java.class.path alone; Knot also adds the jars of mods it finds in the
     * mods folder, which this loader never sees.
     */
    static URL[] classPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            try {
                if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return urls.toArray(new URL[0]);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = findResource(name.replace('.', '/') + ".class");
                if (url == null) return getParent().loadClass(name);
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
