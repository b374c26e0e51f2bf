package fenlador.myvoc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//list settings stored in the default shared preferences, read by BusinessContext
		addPreferencesFromResource(R.xml.settings);
	}
}
