/*
 * Runs the app end to end in one pass. The launcher intent builds LivePickerActivity, and the
 * activity it starts is built as the settings screen. That screen's preview then gets a 1080x1920
 * surface, and the run prints the toolbar menu and the strip's tile names and saves the screen as
 * a PNG. Next the wallpaper service creates an engine, which TestHost attaches as the wallpaper
 * and which goes through create, surface, visibility and destroy calls. Each step is followed by
 * print, which reads the renderer's private fields. TestHost.media must run before any player
 * exists, and surfacesGone ends the preview before the engine starts.
 */
package com.solvelin.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelin.appsupport.components.TabsView;
import com.solvelin.wallpaper.video.VideoLiveWallpaperService;
import com.solvelin.wallpaper.video.engine.VideoEngineRenderer;
import com.solvelin.widgets.SoundsPlayer;
import com.solvelin.widgets.VideoMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not part of the suite): runs the app on Robolectric as Android would, doing only
 * the host's part, and prints what it shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        TestHost.media();

        // the launcher starts the app
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity picker = Robolectric.buildActivity(LivePickerActivity.class, launcher).setup().get();
        // The picker draws nothing itself. The run reads which activity it asked to start and
        // follows it.
        Intent next = shadowOf(picker).getNextStartedActivity();
        System.out.println("Launcher: " + picker.getClass().getSimpleName() + " opened " + next.getComponent().getClassName()
                + (picker.isFinishing() ? ", then finished" : ""));

        // the activity manager starts the settings screen
        Activity settings = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        SurfaceView preview = TestHost.find(settings.getWindow().getDecorView(), SurfaceView.class);
        // Without this the preview has no surface, because its callbacks only run when TestHost
        // creates and sizes it.
        TestHost.surface(preview, 1080, 1920);

        System.out.println("Tool bar menu:");
        MenuToolbarPrinter.print(TestHost.find(settings.getWindow().getDecorView(), android.widget.Toolbar.class).getMenu(), "  ");
        TabsView<?> tabs = settings.findViewById(R.id.wallpapersTabsView);
        // The strip's first child holds the tiles, and each tile is a TextView.
        ViewGroup tiles = (ViewGroup) tabs.getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++)
            names.append(i == 0 ? "" : ", ").append(((TextView) tiles.getChildAt(i)).getText());
        System.out.println("Wallpapers strip (" + tiles.getChildCount() + " tiles): " + names);

        View decor = settings.getWindow().getDecorView();
        // The decor view has been laid out by setup, so its width and height are the window's
        // size. NATIVE graphics mode makes drawing produce real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/settings-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
        // Removes the preview's surface so its playback does not run alongside the engine's.
        TestHost.surfacesGone();
        settings.finish();

        // the wallpaper manager binds the service and drives one engine
        VideoLiveWallpaperService service = Robolectric.setupService(VideoLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Attached as the wallpaper, not a preview, before any engine callback runs.
        TestHost.attach(engine, false);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The cast holds only if the service's engine is a LiveEngine whose engineRenderer is a
        // VideoEngineRenderer.
        VideoEngineRenderer renderer = (VideoEngineRenderer) ((LiveWallpaperService.LiveEngine) engine).engineRenderer;
        engine.onCreate(holder);
        print("create", renderer);
        engine.onSurfaceCreated(holder);
        print("surface created", renderer);
        engine.onSurfaceChanged(holder, 1, 1080, 1920);
        print("surface changed", renderer);
        engine.onVisibilityChanged(true);
        print("visible", renderer);
        engine.onVisibilityChanged(false);
        print("hidden", renderer);
        engine.onSurfaceDestroyed(holder);
        print("surface destroyed", renderer);
        engine.onDestroy();
        print("destroyed", renderer);
    }

    /**
     * Idles the main looper, waits 1.5 s for work on other threads, then idles again so anything
     * those threads posted runs before the fields are read.
     */
    private static void print(String step, VideoEngineRenderer renderer) throws Exception {
        ShadowLooper.idleMainLooper();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        VideoMediaPlayer player = TestHost.get(renderer, "videoMediaPlayer");
        SoundsPlayer sounds = TestHost.get(renderer, "soundsActive");
        // A null player prints as released and a null sound prints as none. Otherwise a line reads
        // like "Engine visible: video <state> through effects, sound <resName> at volume
        // <volume>".
        System.out.println("Engine " + step + ": video " + (player == null ? "released" : player.state + (player.getRenderer() != null ? " through effects" : ""))
                + ", sound " + (sounds == null ? "none" : TestHost.get(sounds, "resName") + " at volume " + TestHost.get(renderer, "soundsGlobalVolume")));
    }

    /**
     * Prints each item with a [x] or [ ] when it is checkable and (hidden) when it is invisible.
     * Sub-menus are indented two more spaces at each level.
     */
    static class MenuToolbarPrinter {
        static void print(Menu menu, String indent) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                System.out.println(indent + item.getTitle() + (item.isCheckable() ? (item.isChecked() ? " [x]" : " [ ]") : "")
                        + (item.isVisible() ? "" : " (hidden)"));
                if (item.hasSubMenu())
                    print(item.getSubMenu(), indent + "  ");
            }
        }
    }
}
