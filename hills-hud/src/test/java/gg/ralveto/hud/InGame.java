package gg.ralveto.hud;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import net.fabricmc.loader.impl.StandInLauncher;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs each test method inside the stand-in game, as the program itself is joined: the Fabric Loader
 * stand-in boots Mixin (so the mod's mixins apply), and the test class is loaded again through the game's
 * class loader and its method run there. One game per test class: surefire gives each class its own JVM,
 * with a fresh run folder under target/runs.
 */
public class InGame implements InvocationInterceptor {
    /** Whether this JVM's game has booted: the run folder is cleared once, before it does. */
    private static boolean booted;

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> call,
                                    ExtensionContext context) throws Throwable {
        invocation.skip();
        Class<?> test = call.getTargetClass();
        Path run = Path.of(System.getProperty("hills.runs", "target/runs"), test.getSimpleName());
        if (!booted && Files.exists(run)) {
            try (Stream<Path> all = Files.walk(run)) { all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        }
        booted = true;
        ClassLoader game = StandInLauncher.boot(run);
        java.lang.reflect.Constructor<?> c = Class.forName(test.getName(), true, game).getDeclaredConstructor();
        c.setAccessible(true);
        Object instance = c.newInstance();
        Method m = instance.getClass().getDeclaredMethod(call.getExecutable().getName());
        m.setAccessible(true);
        try { m.invoke(instance); } catch (InvocationTargetException e) { throw e.getCause(); }
    }
}
