/*
 * Robolectric tests for the Config settings tree, run on a Wall root with Layer children over the
 * app's default SharedPreferences. Each test builds a fresh tree with wall(), which names the root
 * "wall"; from then on every @UserConfigurable field has a dotted preference key, and array and
 * list items add an "_index" suffix. The tests cover loading saved values, writing them back with
 * saveSetting, the ordering and icon rules, and how destroy reaches nested configs. A field that
 * is not annotated, and everything below it, gets no key.
 */
package com.solvelin.wallpaper.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    // An app's settings tree: a wallpaper with layers
    public static class Layer extends SbConfig {
        @UserConfigurable public int color = 1;
        public int ICON = 7;

        public Layer(Params params) {
            super(params);
        }
    }

    /**
     * Root config covering every field kind: scalars, a string set, a nested config, an array and
     * a list. The companion ints follow a name_ORDER / name_ICON convention: sound_ORDER 1 and
     * speed_ORDER 2 decide their order, and name_ICON 42 is name's icon; hidden and plainLayers
     * are plain fields, so they have no keys.
     */
    public static class Wall extends Config<Params> {
        @UserConfigurable public float speed = 1;
        public int speed_ORDER = 2;
        @UserConfigurable public boolean sound;
        public int sound_ORDER = 1;
        @UserConfigurable public String name = "a";
        public int name_ICON = 42;
        @UserConfigurable public long seed;
        @UserConfigurable public Set<String> tags;
        @UserConfigurable public Layer top;
        public Layer hidden;
        @UserConfigurable public Layer[] layers;
        @UserConfigurable public List<Layer> list = new ArrayList<>();
        public Layer[] plainLayers;

        /**
         * All children are built here, before wall() calls initialize; the root's name, and so the
         * "wall.top..." keys, only exist after that call, which is why saved values reach them.
         */
        public Wall(Params p) {
            super(p);
            top = new Layer(p);
            hidden = new Layer(p);
            layers = new Layer[] { new Layer(p), new Layer(p) };
            list.add(new Layer(p));
            list.add(new Layer(p));
            plainLayers = new Layer[] { new Layer(p) };
        }
    }

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * After this returns, saved values have been read under "wall.<field>", "wall.top.color",
     * "wall.layers_1.color" and so on.
     */
    private Wall wall() {
        Wall w = new Wall(new Params(context, prefs));
        w.initialize("wall");
        return w;
    }

    /**
     * Looks a field's FieldInfo up by its Java name in the config's field map; the cast is needed
     * because Config is used raw here.
     */
    private static Config.FieldInfo field(Config config, String name) {
        return (Config.FieldInfo) config.getFields().get(name);
    }

    @Test
    public void loadsSavedValuesUnderDottedKeys() {
        // Index 1 of the array and index 0 of the list are the only items given saved values;
        // their siblings should keep the default 1.
        prefs.edit().putFloat("wall.speed", 2.5f).putBoolean("wall.sound", true).putString("wall.name", "b")
                .putLong("wall.seed", 1L << 40).putStringSet("wall.tags", Collections.singleton("t"))
                .putInt("wall.top.color", 9).putInt("wall.hidden.color", 8)
                .putInt("wall.layers_1.color", 5).putInt("wall.list_0.color", 6).commit();
        Wall w = wall();
        assertEquals(2.5f, w.speed, 0);
        assertEquals(true, w.sound);
        assertEquals("b", w.name);
        assertEquals(1L << 40, w.seed);
        assertEquals(Collections.singleton("t"), w.tags);
        assertEquals(9, w.top.color);
        assertEquals(1, w.hidden.color); // not UserConfigurable: not loaded
        // layers_0 has no stored value, so this item keeps its field default.
        assertEquals(1, w.layers[0].color);
        assertEquals(5, w.layers[1].color);
        assertEquals(6, w.list.get(0).color);
        assertEquals(1, w.list.get(1).color);
    }

    @Test
    public void saveSettingGoesToPreferencesAndOnlyUnderAConfigurableParent() {
        Wall w = wall();
        // saveSetting must both update the preferences and be readable by a new tree; the reload
        // checks the second part.
        w.top.saveSetting(context, field(w.top, "color"), 4);
        w.saveSetting(context, field(w, "speed"), 3f);
        assertEquals(4, prefs.getInt("wall.top.color", 0));
        Wall reloaded = wall();
        assertEquals(4, reloaded.top.color);
        assertEquals(3f, reloaded.speed, 0);
        // hidden has no key because neither it nor its parent field is annotated, so saving
        // through it throws an Error (not an Exception) with this exact message.
        try {
            w.hidden.saveSetting(context, field(w.hidden, "color"), 2);
            fail();
        } catch (Error e) {
            assertEquals("Set this field or its parent as UserConfigurable", e.getMessage());
        }
    }

    @Test
    public void itemsOfANonConfigurableArrayHaveNoKey() {
        // like a nested config that is not UserConfigurable, its items can't be saved
        Wall w = wall();
        Layer item = w.plainLayers[0];
        try {
            item.saveSetting(context, field(item, "color"), 2);
            // If the save wrongly succeeds, the message lists the keys that were written.
            fail("saved under " + prefs.getAll().keySet());
        } catch (Error e) {
            assertEquals("Set this field or its parent as UserConfigurable", e.getMessage());
        }
    }

    @Test
    public void fieldOrderAndIcons() {
        Wall w = wall();
        // Only the tail of the list is checked: sound (ORDER 1) must come just before speed (ORDER
        // 2), in the last two places.
        List<Config.FieldInfo> ordered = w.getOrderedFields();
        int n = ordered.size();
        assertEquals(Arrays.asList("sound", "speed"), Arrays.asList(ordered.get(n - 2).name, ordered.get(n - 1).name));
        // own NAME_ICON first, then a nested config's ICON, else the default
        assertEquals(42, w.getFieldIcon(field(w, "name"), 3));
        assertEquals(7, w.getFieldIcon(field(w, "top"), 3));
        assertEquals(3, w.getFieldIcon(field(w, "speed"), 3));
        assertEquals(3, w.getFieldIcon(field(w, "tags"), 3)); // null value
    }

    @Test
    public void destroyReachesNestedArrayAndListConfigs() {
        Wall w = wall();
        w.destroy();
        // Nested configs are reached even when not user-configurable (hidden) and when held in
        // arrays or lists; each must lose its initialised state and its params.
        for (Config c : new Config[] { w, w.top, w.hidden, w.layers[1], w.list.get(1) }) {
            assertFalse(c.isInitialised());
            assertNull(c.params);
        }
    }
}
