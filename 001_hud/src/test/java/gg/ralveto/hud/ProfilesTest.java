package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.StandInLauncher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/** R1-R4: the config file, and the profiles of the menu's sidebar. Profiles live in
 *  config/hills-client under the working directory, which all test classes share: this class starts it
 *  with a corrupt store. The tests run in order on one game. */
@ExtendWith(InGame.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProfilesTest {
    private static final Path STORE = Path.of("config", "hills-client");

    @BeforeAll
    static void corruptStore() throws Exception {
        Files.createDirectories(STORE);
        for (File f : STORE.toFile().listFiles()) f.delete();
        Files.writeString(STORE.resolve("profiles.json"), "{\"profiles\": [");
    }

    /** Points at the ⋮ button of a sidebar row, from its name. */
    private static void dots(String name) { Ui.click(name, (124 - name.length() * 3) * Ui.MENU, 0); }

    private static void dialog(String name, String choice, String ok) {
        Game.key("key", "ctrl+a");
        Game.type(name);
        if (choice != null) Ui.click(choice);
        Ui.click(ok);
    }

    @Test
    @Order(1)
    void brokenConfigGivesDefaultsAndAChangeIsSaved() throws Exception {
        Path file = StandInLauncher.runDir().resolve("hills-hud.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"fps\": false, \"menuKeyCode\": 300");
        Game.mc();
        assertTrue(HillsHud.config.fps && HillsHud.config.menuKeyCode == 344);
        Ui.menu();
        Ui.click("Search modules");
        Game.type("FPS Counter");
        Ui.click("ENABLED");
        assertFalse(HillsConfig.load().fps);
    }

    @Test
    @Order(2)
    void switchingProfileSwapsSettingsWithAToast() throws Exception {
        Ui.menu();
        Ui.click("PvP");
        assertTrue(Ui.shown("Switched to PvP"));
        assertTrue(HillsHud.config.fps);
        Ui.click("Default");
        assertFalse(HillsHud.config.fps);
    }

    @Test
    @Order(3)
    void newProfileDialogValidatesAndEachStartingPointWorks() throws Exception {
        Ui.menu();
        Ui.click("+ NEW PROFILE");
        dialog("", null, "Create");
        assertTrue(Game.frame().contains("Name cannot be empty"));
        dialog("x".repeat(40), null, "Create"); // the field stops at 32 characters
        assertEquals("x".repeat(32), HillsProfiles.get().active().name);
        Ui.click("+ NEW PROFILE");
        dialog("pvp", null, "Create");
        assertTrue(Game.frame().contains("A profile with that name exists"));
        dialog("Copied", "Copy current profile", "Create");
        assertTrue(Ui.shown("Profile created"));
        assertFalse(HillsHud.config.fps);
        Ui.click("+ NEW PROFILE");
        dialog("Fresh", "Start from defaults", "Create");
        assertTrue(HillsHud.config.fps);
        HillsHud.config.fps = false;
        Ui.click("+ NEW PROFILE");
        dialog("Blank", "Start blank", "Create");
        assertTrue(HillsHud.config.fps && HillsProfiles.get().active().name.equals("Blank"));
    }

    @Test
    @Order(4)
    void menuRenamesDuplicatesResetsAndDeletesProfiles() throws Exception {
        Ui.menu();
        dots("Survival");
        Ui.click("Rename");
        dialog("Mining", null, "Save");
        assertTrue(Ui.shown("Profile renamed"));
        dots("Mining");
        Ui.click("Duplicate");
        assertTrue(Ui.shown("Duplicated as Mining Copy"));
        dots("Mining Copy");
        Ui.click("Delete");
        Ui.click("Delete");
        assertTrue(Ui.shown("Profile deleted"));
        dots("Default");
        Ui.click("Delete (protected)");
        dots("Default");
        Ui.click("Reset to Defaults");
        Ui.click("Reset");
        assertTrue(Ui.shown("Profile reset"));
        List<String> names = HillsProfiles.get().names();
        assertTrue(names.contains("Default") && names.contains("Mining") && !names.contains("Mining Copy"), names.toString());
        String saved = Files.readString(STORE.resolve("profiles.json"));
        assertTrue(saved.contains("\"Mining\"") && !saved.contains("Mining Copy") && !Files.exists(STORE.resolve("profiles.json.tmp")));
        assertTrue(Files.list(STORE).anyMatch(p -> p.getFileName().toString().startsWith("profiles.corrupt-")));
    }
}
