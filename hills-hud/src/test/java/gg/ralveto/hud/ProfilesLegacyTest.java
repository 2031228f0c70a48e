package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** R2: a profile of the legacy config/hills-profiles.json, with no Default among them, is migrated. The
 *  store under the shared working directory is emptied before and after. */
@ExtendWith(InGame.class)
class ProfilesLegacyTest {
    private static final Path STORE = Path.of("config", "hills-client");

    @BeforeAll
    static void legacyStore() throws Exception {
        Files.createDirectories(STORE);
        emptyStore();
        Files.writeString(STORE.resolveSibling("hills-profiles.json"), "{\"snapshots\": {\"Mine\": \"{}\"}}");
    }

    @AfterAll
    static void emptyStore() {
        for (File f : STORE.toFile().listFiles()) f.delete();
    }

    /** The menu's sidebar lists the migrated profile beside the Default that is added to it. */
    @Test
    void legacyProfilesAreKeptAndDefaultIsAdded() {
        Game.menu();
        List<String> texts = Game.frame();
        assertTrue(texts.contains("Mine") && texts.contains("Default"), texts.toString());
    }
}
