/*
 * Builds the settings screen entirely in code, as one general category and one performance
 * category. Each preference's key names its stored value in the shared-preferences file named
 * SPCPrefs. setDefaultValue only fills a key that has no stored value yet. Two audio options are
 * enabled or disabled according to the running platform version.
 */
package com.brivirex.SPC;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.brivirex.ids.StringIds;

public class Preferences extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set screen options
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // getActionBar exists only from Honeycomb on, hence the version check.
            getActionBar().setDisplayUseLogoEnabled(true);
        }

        // preferences
        getPreferenceManager().setSharedPreferencesName("SPCPrefs");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        root.setTitle("");
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(StringIds.settings);
        root.addPreference(category);

        CheckBoxPreference KeepEdit = new CheckBoxPreference(this);
        KeepEdit.setKey("keepEdit");
        KeepEdit.setTitle(StringIds.setting_keep_edit);
        KeepEdit.setSummary(StringIds.setting_keep_edit_desc);
        // Unchecked by default; overlayEnabled and layoutAnimation are the checkboxes that default
        // to checked.
        KeepEdit.setDefaultValue(new Boolean(false));
        category.addPreference(KeepEdit);

        CheckBoxPreference OverlayEnabled = new CheckBoxPreference(this);
        OverlayEnabled.setKey("overlayEnabled");
        OverlayEnabled.setTitle(StringIds.setting_overlay_enabled);
        OverlayEnabled.setSummary(StringIds.setting_overlay_enabled_desc);
        OverlayEnabled.setDefaultValue(new Boolean(true));
        category.addPreference(OverlayEnabled);

        ListPreference RecordSampleRate = new ListPreference(this);
        RecordSampleRate.setKey("recordSampleRate");
        RecordSampleRate.setTitle(StringIds.setting_record_sample_rate);
        RecordSampleRate.setSummary(StringIds.setting_record_sample_rate_desc);
        // The same array serves as both labels and stored values, so the stored string is the rate
        // itself; default index 3 stores "44100".
        final CharSequence[] rateEntries = {"11025", "16000", "22050", "44100", "48000"};
        RecordSampleRate.setEntries(rateEntries);
        RecordSampleRate.setDefaultValue(rateEntries[3]);
        RecordSampleRate.setEntryValues(rateEntries);
        category.addPreference(RecordSampleRate);

        ListPreference PowerMode = new ListPreference(this);
        PowerMode.setKey("powerMode");
        PowerMode.setTitle(StringIds.setting_power_mode);
        PowerMode.setSummary(StringIds.setting_power_mode_desc);
        // Labels come from string resources while the stored values are fixed strings; the two
        // arrays are parallel, so reordering only one of them pairs a label with the wrong stored
        // value.
        PowerMode.setEntries(new CharSequence[]{getString(StringIds.power_mode_save_energy), getString(StringIds.power_mode_audio_on), getString(StringIds.power_mode_screen_on)});
        final CharSequence[] powerModeValues = {"save_energy", "audio_on", "screen_on"};
        // Index 1 makes "audio_on" the default.
        PowerMode.setDefaultValue(powerModeValues[1]);
        PowerMode.setEntryValues(powerModeValues);
        category.addPreference(PowerMode);

        category = new PreferenceCategory(this);
        // Unlike the first category, this title is a literal string rather than a resource.
        category.setTitle("Performance Settings");
        root.addPreference(category);

        CheckBoxPreference Oversampling = new CheckBoxPreference(this);
        Oversampling.setKey("oversampling");
        Oversampling.setTitle(StringIds.setting_oversampling);
        Oversampling.setSummary(StringIds.setting_oversampling_desc);
        Oversampling.setDefaultValue(new Boolean(false));
        category.addPreference(Oversampling);

        CheckBoxPreference GuiAnimation = new CheckBoxPreference(this);
        GuiAnimation.setKey("guiAnimation");
        GuiAnimation.setTitle(StringIds.setting_gui_animation);
        GuiAnimation.setSummary(StringIds.setting_gui_animation_desc);
        GuiAnimation.setDefaultValue(new Boolean(false));
        category.addPreference(GuiAnimation);

        CheckBoxPreference LayoutAnimation = new CheckBoxPreference(this);
        LayoutAnimation.setKey("layoutAnimation");
        LayoutAnimation.setTitle(StringIds.setting_layout_animation);
        LayoutAnimation.setSummary(StringIds.setting_layout_animation_desc);
        LayoutAnimation.setDefaultValue(new Boolean(true));
        category.addPreference(LayoutAnimation);

        CheckBoxPreference OpenSL = new CheckBoxPreference(this);
        OpenSL.setKey("audioioOpenSL");
        OpenSL.setTitle(StringIds.setting_open_sl);
        OpenSL.setSummary(StringIds.setting_open_sl_desc);
        // No default value is set for this box, and it is only enabled on versions after Froyo.
        OpenSL.setEnabled(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO);
        category.addPreference(OpenSL);

        CheckBoxPreference LowLatencyAudio = new CheckBoxPreference(this);
        LowLatencyAudio.setKey("audioioLowLatency");
        LowLatencyAudio.setTitle(StringIds.setting_low_latency_audio);
        LowLatencyAudio.setSummary(StringIds.setting_low_latency_audio_desc);
        // Enabled only from Jelly Bean MR1 on.
        LowLatencyAudio.setEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
        category.addPreference(LowLatencyAudio);

        // The root built by hand above becomes the activity's preference screen.
        setPreferenceScreen(root);
    }
}
