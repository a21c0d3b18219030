/*
 * Wraps one MediaPlayer built from a raw resource found by name. setVolume multiplies the local
 * and global levels and clamps the product into 0..1. A positive result starts or keeps playback
 * at that level, while zero pauses the sound and rewinds it to the start.
 */
package com.solvelin.widgets;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundsPlayer {
protected String resName;
protected MediaPlayer player;
protected float volume;
protected float localVolume;

public SoundsPlayer(Context context, String resName, String packageName) {
int resId = context.getResources().getIdentifier(resName, "raw", packageName);
if(resId == 0)
throw new Error("resource not found: raw/" + resName);
player = MediaPlayer.create(context, resId);
this.resName = resName;
}

public void setVolume(float localVolume, float globalVolume) {
this.localVolume = localVolume;
// For example, local 0.5 with global 3 gives 1.5, which clamps to 1; a negative product clamps to
// 0 and stops the sound.
float volume = Math.max(0, Math.min(localVolume * globalVolume, 1));
_setSoundState(volume > 0, volume);
}

public float getLocalVolume() {
return localVolume;
}

public int getPosition() {
return player.getCurrentPosition();
}

public int getDuration() { return player.getDuration(); }

public boolean hasResName(String resName) {
return this.resName.equals(resName);
}

public void recycle() {
player.release();
}

protected void _setSoundState(boolean playing, float volume) {
if(player == null)
return;
if(playing) {
if(!player.isPlaying())
player.start();
// this.volume caches the last level applied, so an unchanged level skips the native call.
if(volume != this.volume) {
player.setVolume(volume, volume);
this.volume = volume;
}
}
else {
if(player.isPlaying())
player.pause();
player.seekTo(0);
}
}
}
