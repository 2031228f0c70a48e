/*
 * Runs four ordered tests on one game against a profile store that the class starts as a truncated
 * profiles.json. Each test builds on the one before: the first saves fps off, the second switches
 * to PvP and back, the third creates profiles from each starting point, and the fourth renames,
 * duplicates, deletes and resets profiles before it checks the saved store.
 */
package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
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
        // Empties the store first, since other test classes share this directory.
        for (File f : STORE.toFile().listFiles()) f.delete();
        Files.writeString(STORE.resolve("profiles.json"), "{\"profiles\": [");
    }

    /** Points at the ⋮ button of a sidebar row, from its name. */
    private static void dots(String name) { Game.click(name, (124 - name.length() * 3) * Game.MENU, 0); }

    private static void dialog(String name, String choice, String ok) {
        // Selects the field's current text so the typed name replaces it instead of adding to it.
        Game.key("key", "ctrl+a");
        Game.type(name);
        if (choice != null) Game.click(choice);
        Game.click(ok);
    }

    @Test
    @Order(1)
    void brokenConfigGivesDefaultsAndAChangeIsSaved() throws Exception {
        Game.config("{\"fps\": false, \"menuKeyCode\": 300");
        Game.mc();
        // The file is cut short, so neither of its values applies: fps stays on and the menu key
        // stays 344.
        assertTrue(HillsHud.config.fps && HillsHud.config.menuKeyCode == 344);
        Game.search("FPS Counter");
        Game.click("ENABLED");
        // Loading the file again shows the toggle was written at once.
        assertFalse(HillsConfig.load().fps);
    }

    @Test
    @Order(2)
    void switchingProfileSwapsSettingsWithAToast() throws Exception {
        Game.menu();
        Game.click("PvP");
        assertTrue(Game.until(() -> Game.texts().contains("Switched to PvP")));
        assertTrue(HillsHud.config.fps);
        Game.click("Default");
        assertFalse(HillsHud.config.fps);
    }

    @Test
    @Order(3)
    void newProfileDialogValidatesAndEachStartingPointWorks() throws Exception {
        Game.menu();
        Game.click("+ NEW PROFILE");
        dialog("", null, "Create");
        assertTrue(Game.frame().contains("Name cannot be empty"));
        dialog("x".repeat(40), null, "Create"); // the field stops at 32 characters
        // The 40 typed characters are cut to 32, and the profile is created and made active.
        assertEquals("x".repeat(32), HillsProfiles.get().active().name);
        Game.click("+ NEW PROFILE");
        dialog("pvp", null, "Create");
        // "pvp" is refused because "PvP" exists, so the name check ignores case.
        assertTrue(Game.frame().contains("A profile with that name exists"));
        dialog("Copied", "Copy current profile", "Create");
        assertTrue(Game.until(() -> Game.texts().contains("Profile created")));
        assertFalse(HillsHud.config.fps);
        Game.click("+ NEW PROFILE");
        dialog("Fresh", "Start from defaults", "Create");
        assertTrue(HillsHud.config.fps);
        // fps is turned off here so that Blank coming up with fps on shows it did not copy the
        // current profile.
        HillsHud.config.fps = false;
        Game.click("+ NEW PROFILE");
        dialog("Blank", "Start blank", "Create");
        assertTrue(HillsHud.config.fps && HillsProfiles.get().active().name.equals("Blank"));
    }

    @Test
    @Order(4)
    void menuRenamesDuplicatesResetsAndDeletesProfiles() throws Exception {
        Game.menu();
        dots("Survival");
        Game.click("Rename");
        dialog("Mining", null, "Save");
        assertTrue(Game.until(() -> Game.texts().contains("Profile renamed")));
        dots("Mining");
        Game.click("Duplicate");
        assertTrue(Game.until(() -> Game.texts().contains("Duplicated as Mining Copy")));
        dots("Mining Copy");
        Game.click("Delete");
        Game.click("Delete");
        assertTrue(Game.until(() -> Game.texts().contains("Profile deleted")));
        dots("Default");
        // The Default profile's menu offers only a protected delete, and Default survives it, as
        // the names check below shows.
        Game.click("Delete (protected)");
        dots("Default");
        Game.click("Reset to Defaults");
        Game.click("Reset");
        assertTrue(Game.until(() -> Game.texts().contains("Profile reset")));
        List<String> names = HillsProfiles.get().names();
        assertTrue(names.contains("Default") && names.contains("Mining") && !names.contains("Mining Copy"), names.toString());
        String saved = Files.readString(STORE.resolve("profiles.json"));
        assertTrue(saved.contains("\"Mining\"") && !saved.contains("Mining Copy") && !Files.exists(STORE.resolve("profiles.json.tmp")));
        // The profiles.corrupt- file comes from the truncated store written before the class ran.
        assertTrue(Files.list(STORE).anyMatch(p -> p.getFileName().toString().startsWith("profiles.corrupt-")));
    }
}
