package com.solvelin.wallpaper.video;

import com.solvelin.wallpaper.LiveWallpaperService;
import com.solvelin.wallpaper.engine.EngineRenderer;
import com.solvelin.wallpaper.video.engine.VideoEngineRenderer;

import java.lang.ref.WeakReference;

/**
 * One per application (as per {@link android.service.wallpaper.WallpaperService} architecture)
 */
public class VideoLiveWallpaperService extends LiveWallpaperService {


    /**
     * Each call builds a new renderer tied to this service; the overrides answer per-engine
     * questions from the service's static state.
     */
    @Override
    protected EngineRenderer getEngineBase() {
        return new VideoEngineRenderer(this) {

            @Override
            public boolean isPreview() {
                return isPreview;
            }

            @Override
            public void updateLastVisibleEngine() {
                // Records the engine that drives this renderer as the visible one; the weak reference
                // keeps the static field from holding an ended engine alive.
                for (LiveEngine engine : engines)
                    if (engine.engineRenderer == this)
                        LiveWallpaperService.lastVisibleEngine = new WeakReference<>(engine);
            }

            @Override
            public boolean canUpdateSoundsState() {
                // True only while this renderer's own engine is the one recorded as visible.
                return LiveWallpaperService.lastVisibleEngine != null
                        && LiveWallpaperService.lastVisibleEngine.get() != null
                        && LiveWallpaperService.lastVisibleEngine.get().engineRenderer == this;
            }

            @Override
            public void setLastVideoSize(String lastVideoSize) {
                VideoLiveWallpaperService.lastVideoSize = lastVideoSize;
            }

            @Override
            public void onOffsetsChanged(float xOffset, float yOffset,
                                         float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
                // not implemented
            }
        };
    }

}
