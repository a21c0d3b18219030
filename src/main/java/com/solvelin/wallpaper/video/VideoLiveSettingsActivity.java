/*
 * Settings screen for the video wallpaper. It loads effect settings from the default
 * SharedPreferences, shows a preview through a VideoEngineRenderer subclass, and builds a toolbar
 * menu whose listeners update fields or write preferences. Every effect change and the "Battery
 * warning" button go through updateBatteryRelatedValues. That method keeps optimize_battery equal
 * to isIdentity: true only when the preset is "0", time of day is off and each level is within 2
 * of 100. Pressing the button resets the effects to that neutral state. The menu must be built
 * before that method runs, because it uses the menu fields.
 */
package com.solvelin.wallpaper.video;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.solvelin.appsupport.components.menu.ButtonMenu;
import com.solvelin.appsupport.components.menu.CheckMenu;
import com.solvelin.appsupport.components.menu.MenuBuilder;
import com.solvelin.appsupport.components.menu.MenuToolbar;
import com.solvelin.appsupport.components.menu.MoreSubMenu;
import com.solvelin.appsupport.components.menu.SeekbarMenu;
import com.solvelin.appsupport.components.menu.SeekbarsSubMenu;
import com.solvelin.appsupport.components.menu.SpinnerMenu;
import com.solvelin.appsupport.components.menu.SubMenu;
import com.solvelin.wallpaper.LiveSettingsActivity;
import com.solvelin.wallpaper.engine.EngineRenderer;
import com.solvelin.wallpaper.utils.AndroidHelper;
import com.solvelin.wallpaper.video.engine.VideoEngineRenderer;
import com.zalvotec.debug.D;

import java.util.Arrays;

public class VideoLiveSettingsActivity extends LiveSettingsActivity {

	/**
	 * True exactly when the effects are neutral, as isIdentity judges them; the "Battery warning"
	 * button is visible only while it is false.
	 */
	protected boolean optimize_battery;
	protected ButtonMenu optimize_battery_mnu;

	protected String[] effectsPresetNames, effectsPresetValues;
	protected String effects_preset;
	protected SpinnerMenu effects_preset_mnu;
	protected boolean effects_timeofday;
	protected CheckMenu effects_timeofday_mnu;
	protected CheckMenu muteCheckMenu;

	/**
	 * Makes the turned-off toast appear at most once per activity instance.
	 */
	protected boolean batteryAlertShown = false;

	/**
	 * Effect levels are in percent; their sliders run from 0 to 200, with 100 as neutral.
	 */
	protected int effects_brightness;
	protected SeekbarMenu effects_brightness_mnu;
	protected int effects_contrast;
	protected SeekbarMenu effects_contrast_mnu;
	protected int effects_saturation;
	protected SeekbarMenu effects_saturation_mnu;


	@Override
	public void loadSettings() {
		super.loadSettings();
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		// The defaults give the neutral state: 100 for each level, preset "0" and time of day off.
		effects_brightness = p.getInt("effects_brightness", 100);
		effects_contrast = p.getInt("effects_contrast", 100);
		effects_saturation = p.getInt("effects_saturation", 100);

		effects_preset = p.getString("effects_preset", "0");
		effects_timeofday = p.getBoolean("effects_timeofday", false);
		optimize_battery = p.getBoolean("optimize_battery", true);
		// The stored flag is recomputed from the effects and saved if it differs; for example,
		// brightness 150 with a stored true becomes false.
		final boolean identity = isIdentity();
		if (optimize_battery != identity) {
			optimize_battery = identity;
			p.edit().putBoolean("optimize_battery", optimize_battery).apply();
		}
	}

	@Override
	protected EngineRenderer getEngineRenderer() {
		// The preview renderer reports itself as a preview that may update sound state. Its empty
		// overrides make offset changes, updateLastVisibleEngine and setLastVideoSize do nothing.
		return new VideoEngineRenderer(this)
			{
				@Override
				public boolean canUpdateSoundsState() {
					return true;
				}


				@Override
				public boolean isPreview() {
					return true;
				}

				@Override
				public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
				}

				@Override
				public void updateLastVisibleEngine() {
				}

				@Override
				public void setLastVideoSize(String videoSize) {
				}
			};
	}

	@Override
	protected MenuToolbar.MenuBuilderGetter getMenuBuilderGetter() {
		return new MenuToolbar.MenuBuilderGetter() {
			@Override
			public MenuBuilder getMenuBuilder() {
				// Each call builds a new menu tree and reassigns the menu fields and the preset
				// arrays, which updateBatteryRelatedValues and getEffectIndex read afterwards.
				final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(VideoLiveSettingsActivity.this);
				MenuBuilder mb = new MenuBuilder();
				final String soundsTitle = "Sounds";
				final String[] soundsSourceNames = getResources().getStringArray(R.array.t_sett_sounds_source_names);
				final String[] soundsSourceValues = getResources().getStringArray(R.array.sett_sounds_source_values);
				final String source = p.getString("sounds_source", soundsSourceValues[0]);
				// The names and values arrays pair by position; the stored source is expected to
				// be one of the values, found here with indexOf.
				int selectedIndex = Arrays.asList(soundsSourceValues).indexOf(source);
				String activeSourceName = soundsSourceNames[selectedIndex];
				final SpinnerMenu soundsMenu = new SpinnerMenu(soundsTitle, R.drawable.ic_queue_music_black_24dp, activeSourceName);
				for (String option : soundsSourceNames) {
					soundsMenu.add(option, R.drawable.ic_music_note_black_24dp);
				}
				soundsMenu.setOnItemSelectedListener(new SpinnerMenu.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final int itemIndex, String labelValue) {
						// Sound settings are written straight to preferences and do not go through
						// the battery logic.
						p.edit().putString("sounds_source", soundsSourceValues[itemIndex]).apply();
					}
				});

				final String effectsTitle = "Effects";
				effectsPresetNames = getResources().getStringArray(R.array.t_sett_effects_preset_names);
				effectsPresetValues = getResources().getStringArray(R.array.sett_effects_preset_values);
				// The stored preset value is used as an index into the names, so the values are
				// expected to be "0", "1" and so on, in array order.
				String epName = effectsPresetNames[Integer.parseInt(effects_preset)];
				effects_preset_mnu = new SpinnerMenu(effectsTitle, R.drawable.ic_photo_black_24dp, epName);
				for (int i = 0; i < effectsPresetValues.length; i++) {
					int iconId = R.drawable.ic_photo_original_24dp;
					// Values "1" to "3" get their own icons; any other value keeps the
					// original-photo icon.
					if (effectsPresetValues[i].equals("1")) iconId = R.drawable.ic_photo_sepia_24dp;
					if (effectsPresetValues[i].equals("2")) iconId = R.drawable.ic_photo_grayscale_24dp;
					if (effectsPresetValues[i].equals("3")) iconId = R.drawable.ic_photo_night_vision_24dp;
					effects_preset_mnu.add(effectsPresetNames[i], iconId);
				}
				effects_preset_mnu.setOnItemSelectedListener(new SpinnerMenu.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final int itemIndex, String labelValue) {
						D.w("position=" + itemIndex);
						// The index comes from the label, not from itemIndex, and a label missing
						// from effectsPresetNames throws Error. For the label at position 2,
						// effects_preset becomes effectsPresetValues[2].
						final int selectedIndex = getEffectIndex(labelValue);
						if (selectedIndex == -1) throw new Error("invalid selectedIndex=" + selectedIndex + " for " + labelValue);
						effects_preset = effectsPresetValues[selectedIndex];
						updateBatteryRelatedValues("effects_preset");
					}
				});

				mb
					.add(optimize_battery_mnu = new ButtonMenu("Battery warning", R.drawable.ic_battery_alert_black_24dp, new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								// Pressing the warning sets the flag, and
								// updateBatteryRelatedValues then resets the effects to neutral if
								// they are not already neutral.
								optimize_battery = true;
								optimize_battery_mnu.setVisible(false);
								updateBatteryRelatedValues("optimize_battery");
								return true;
							}
						}, null)
					)

					.add(new SubMenu(soundsTitle, R.drawable.ic_volume_up_black_24dp)
						.add(muteCheckMenu = new CheckMenu("Mute", R.drawable.ic_volume_off_black_24dp, R.drawable.ic_volume_off_black_24dp,
							p.getBoolean("sounds_mute", false),
							new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									p.edit().putBoolean("sounds_mute", item.isChecked()).apply();
									return false;
								}
							}))
						.add(new SeekbarMenu("Volume", R.drawable.ic_volume_up_black_24dp, VideoLiveSettingsActivity.this,
							p.getInt("sounds_volume", 100),
							0.0, 100.0, false, 2, "%",
							new SeekbarMenu.OnChangedListener() {
								@Override
								public void onChanged(final double value) {
									// Moving the volume unmutes and saves both values in one edit.
									// The preview gets the level as a fraction, so 50 becomes 0.5,
									// and the Mute check is cleared to match.
									p
										.edit()
										.putBoolean("sounds_mute", false)
										.putInt("sounds_volume", (int)value)
										.apply();
									if (engineRenderer != null)
										engineRenderer.setVolume((float)(value / 100.0));
									muteCheckMenu.setChecked(false);
								}
							}))
						.add(soundsMenu)
					)

					.add(new SeekbarsSubMenu("Adjust", R.drawable.ic_brightness_5_black_24dp)
						.add(effects_brightness_mnu = new SeekbarMenu("Brightness", R.drawable.ic_brightness_5_black_24dp, VideoLiveSettingsActivity.this,
							effects_brightness,
							0.0, 200.0, false, 2, "%",
							new SeekbarMenu.OnChangedListener() {
								@Override
								public void onChanged(final double value) {
									// Each level slider stores its int value in the field and
									// passes its key on, so the value is rounded near 100 and
									// saved there.
									effects_brightness = (int)value;
									updateBatteryRelatedValues("effects_brightness");
								}
							}))
						.add(effects_contrast_mnu = new SeekbarMenu("Contrast", R.drawable.ic_tonality_black_24dp, VideoLiveSettingsActivity.this,
							effects_contrast,
							0.0, 200.0, false, 2, "%",
							new SeekbarMenu.OnChangedListener() {
								@Override
								public void onChanged(final double value) {
									effects_contrast = (int)value;
									updateBatteryRelatedValues("effects_contrast");
								}
							}))
						.add(effects_saturation_mnu = new SeekbarMenu("Saturation", R.drawable.ic_palette_black_24dp, VideoLiveSettingsActivity.this,
							effects_saturation,
							0.0, 200.0, false, 2, "%",
							new SeekbarMenu.OnChangedListener() {
								@Override
								public void onChanged(final double value) {
									effects_saturation = (int)value;
									updateBatteryRelatedValues("effects_saturation");
								}
							}))
					)

					.add(effects_preset_mnu)

					.add(new MoreSubMenu()
						.add(effects_timeofday_mnu = new CheckMenu("Match time of day", R.drawable.ic_access_time_black_24dp, effects_timeofday, new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								// The time-of-day choice comes from the item's checked state and
								// is saved by updateBatteryRelatedValues.
								effects_timeofday = item.isChecked();
								updateBatteryRelatedValues("effects_timeofday");
								return false;
							}
						}))
						.add(new ButtonMenu("Settings", R.drawable.ic_settings_black_24dp, new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								openSettings();
								return false;
							}
						}, null))
					);
				// This is set after the tree is built, so the warning button starts in step with
				// the flag.
				optimize_battery_mnu.setVisible(!optimize_battery);
				return mb;
			}
		};
	}

	protected int getEffectIndex(final String effect) {
		// Returns -1 when the name is missing; effectsPresetNames is loaded by getMenuBuilder, so
		// that must run first.
		return Arrays.asList(effectsPresetNames).indexOf(effect);
	}

	/**
	 * Called after a listener has already updated the matching field. It syncs the flag with the
	 * effects, adjusts the menus, rounds the changed level and saves all six values.
	 */
	public void updateBatteryRelatedValues(final String itemPreferenceKey) {
		boolean changedOptimize = "optimize_battery".equals(itemPreferenceKey);
		boolean changedEffect = ("effects_preset".equals(itemPreferenceKey)
			|| ("effects_timeofday".equals(itemPreferenceKey)
			|| ("effects_brightness".equals(itemPreferenceKey)
			|| ("effects_contrast".equals(itemPreferenceKey)
			|| "effects_saturation".equals(itemPreferenceKey)))));
		// Keys fall into two groups: the battery button, or any of the five effect keys; any other
		// key, such as "sounds_mute", throws Error.
		if(!changedOptimize && !changedEffect) throw new Error("invalid key=" + itemPreferenceKey);

		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

		// Identity is judged before rounding; this does not change the outcome, because isIdentity
		// applies the same rounding within 2.
		final boolean identity = isIdentity();
		if (changedOptimize) {
			// Only a non-neutral state is reset, and the menus are moved to match, so the sliders,
			// the check and the spinner show 100, off and the first preset.
			if (optimize_battery && !identity) {
				effects_preset = "0";
				effects_preset_mnu.setSelectedIndex(0);
				effects_timeofday = false;
				if (effects_timeofday_mnu != null) effects_timeofday_mnu.setChecked(effects_timeofday);
				effects_brightness = 100;
				effects_brightness_mnu.setValue(effects_brightness);
				effects_contrast = 100;
				effects_contrast_mnu.setValue(effects_contrast);
				effects_saturation = 100;
				effects_saturation_mnu.setValue(effects_saturation);
				effects_preset_mnu.setSelectedIndex(0);
				Toast.makeText(this, R.string.t_msg_battery_optimize_turned_on, Toast.LENGTH_LONG).show();
			}
		} else if (changedEffect) {
			// Changing an effect away from neutral clears the flag and shows the warning button
			// again.
			if (optimize_battery && !identity) {
				if (optimize_battery) {
					optimize_battery = false;
					optimize_battery_mnu.setVisible(!optimize_battery);
					if (!batteryAlertShown) {
						batteryAlertShown = true;
						Toast.makeText(this, R.string.t_msg_battery_optimize_turned_off, Toast.LENGTH_LONG).show();
					}
				}
			} else if (!optimize_battery && identity) {
				// Returning to neutral sets the flag back without a toast and hides the button.
				if (!optimize_battery) {
					optimize_battery = true;
					optimize_battery_mnu.setVisible(!optimize_battery);
				}
			}
		}

		// Round near 100%, +- 2%
		if (itemPreferenceKey.equals("effects_brightness") && effects_brightness_mnu != null) {
			// A level within 2 of 100 snaps to 100: a brightness of 101 is saved as 100 and the
			// slider is moved, while 103 stays as it is.
			int newEffects_brightness = (int)AndroidHelper.roundNear(effects_brightness, 100, 2);
			if (effects_brightness != newEffects_brightness) {
				effects_brightness = newEffects_brightness;
				p.edit().putInt("effects_brightness", effects_brightness).apply();
				effects_brightness_mnu.setValue(effects_brightness);
			}
		}

		if (itemPreferenceKey.equals("effects_contrast") && effects_contrast_mnu != null) {
			int newEffects_contrast = (int)AndroidHelper.roundNear(effects_contrast, 100, 2);
			if (effects_contrast != newEffects_contrast) {
				effects_contrast = newEffects_contrast;
				p.edit().putInt("effects_contrast", effects_contrast).apply();
				effects_contrast_mnu.setValue(effects_contrast);
			}
		}

		if (itemPreferenceKey.equals("effects_saturation") && effects_saturation_mnu != null) {
			int newEffects_saturation = (int)AndroidHelper.roundNear(effects_saturation, 100, 2);
			if (effects_saturation != newEffects_saturation) {
				effects_saturation = newEffects_saturation;
				p.edit().putInt("effects_saturation", effects_saturation).apply();
				effects_saturation_mnu.setValue(effects_saturation);
			}
		}

		// All six values are written in one batch, so the preferences match the fields even when
		// only one of them changed.
		SharedPreferences.Editor edit = p.edit();
		edit.putInt("effects_brightness", effects_brightness);
		edit.putInt("effects_contrast", effects_contrast);
		edit.putInt("effects_saturation", effects_saturation);
		edit.putBoolean("effects_timeofday", effects_timeofday);
		edit.putString("effects_preset", effects_preset);
		edit.putBoolean("optimize_battery", optimize_battery);
		edit.apply();
	}

	protected boolean isIdentity() {
		// For example, preset "0", time of day off, brightness 98, contrast 100 and saturation 102
		// count as identity; brightness 97 does not.
		return "0".equals(effects_preset)
			&& !effects_timeofday
			&& AndroidHelper.roundNear(effects_brightness, 100, 2.0F) == 100
			&& AndroidHelper.roundNear(effects_contrast, 100, 2.0F) == 100
			&& AndroidHelper.roundNear(effects_saturation, 100, 2.0F) == 100;
	}
}
