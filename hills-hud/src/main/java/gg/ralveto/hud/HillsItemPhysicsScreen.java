/*
 * Builds the Item Physics options page with a single toggle that reads and inverts the shared
 * config's itemPhysics flag.
 */
package gg.ralveto.hud;

/** Item Physics sub-screen (flat dropped items). */
public class HillsItemPhysicsScreen extends HillsOptionsScreen {

    public HillsItemPhysicsScreen() {
        super("Item Physics", "dropped items lie flat on the ground", "itemphysics");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        // Both lambdas use the config captured when build ran, and the setter inverts the flag
        // rather than storing a value.
        toggle("Enabled", "lay dropped items flat on the ground",
                () -> c.itemPhysics, () -> c.itemPhysics = !c.itemPhysics);
    }
}
