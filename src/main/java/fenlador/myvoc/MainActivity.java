package fenlador.myvoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.DBHelper;

public class MainActivity extends ActionBarActivity {
	
	/**
	 * These request codes are passed to startActivityForResult and onActivityResult branches on
	 * them, so each must stay distinct.
	 */
	private static final int SETTINGS_ACTIVITY = 1;
	public static final int WORD_ACTIVITY = 2;
	private static final int CATEGORY_ACTIVITY = 3;
	private static final int LEARN_ACTIVITY = 4;
	
	public static DBHelper DataContext = null;
	
	private HeaderFragment header = null;
	private WordListFragment words = null;
	//previous category id to compare when finishes category pick activity
	private long prevCategoryId = -1;
	//interstitial ad object to show after learning game finishes
	private InterstitialAd mInterstitial = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//init busines/data context required by almost all UI activities
		BusinessContext.init(this);
		
		// BusinessContext.init runs before super.onCreate and setContentView, so the data context
		// exists before the layout's fragments are created and queried.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		//initialize interstitial ads
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getString(R.string.ads_interstitial1));
		mInterstitial.loadAd(new AdRequest.Builder().build());
		
		// initialize fragments
		header = (HeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
		words = (WordListFragment) getSupportFragmentManager().findFragmentById(R.id.words);
		//initialize category and start add word activity
		if(BusinessContext.getWordsCount(BusinessContext.getCurrentCategory().ID) == 0)
			startNewWord();
		
		findViewById(R.id.btnNewWord).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNewWord();
			}
		});
		
		findViewById(R.id.btnLearn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Learning needs at least 5 words. When the learning range is a topic, they must
				// be in the current category. Otherwise the count is across all words (null).
				boolean shouldStart = true;
				//check words in current category
				if(BusinessContext.isLearningRangeTopic() && BusinessContext.getWordsCount(BusinessContext.getCurrentCategory().ID) < BusinessContext.C_MIN_LEARN_WORDS_COUNT){
					shouldStart = false;
					Toast.makeText(MainActivity.this, getString(R.string.toast_learn_words_category_count), Toast.LENGTH_LONG).show();
				}
				else if(BusinessContext.getWordsCount(null) < BusinessContext.C_MIN_LEARN_WORDS_COUNT){
					shouldStart = false;
					Toast.makeText(MainActivity.this, getString(R.string.toast_learn_words_count), Toast.LENGTH_LONG).show();
				}
				
				if(shouldStart){
					Intent i = new Intent(getApplicationContext(), LearnActivity.class);
					startActivityForResult(i, LEARN_ACTIVITY);
				}
			}
		});

		findViewById(R.id.btnCategory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//start category activity by remembering current category to check in 'on activity result' whether selected category has been changed to show 'no words' text on words list
				Intent i = new Intent(getApplicationContext(), PickCategoryActivity.class);
				// This is remembered so onActivityResult can tell whether the pick changed the
				// category. It is reset to -1 there afterwards.
				prevCategoryId = BusinessContext.getCurrentCategory().ID;
				startActivityForResult(i, CATEGORY_ACTIVITY);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean isdone = true;
		int id = item.getItemId();
		switch(id){
		case R.id.action_settings:
			Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
			startActivityForResult(i, SETTINGS_ACTIVITY);
			break;
			default: 
				isdone = super.onOptionsItemSelected(item);
		}
		return isdone;
	}
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    //after returning from any activity update header values 
	    header.loadData();

	    switch(requestCode){
	    case SETTINGS_ACTIVITY:
	    	// Settings can change what the list shows, so the list reloads whatever the result
	    	// code.
	    	words.loadData();
	    	break;
	    case WORD_ACTIVITY: 
	    	// Only save and delete return RESULT_OK, so a cancelled new word leaves the list as it
	    	// is.
	    	if (resultCode == RESULT_OK) 
	    		words.loadData();
	    	break;
	    case CATEGORY_ACTIVITY:
	    	long newCategoryId = BusinessContext.getCurrentCategory().ID;
	    	//check whether new running category has words and allow input otherwise
	    	if(BusinessContext.getWordsCount(newCategoryId) == 0)
	    		startNewWord();
	    	//update words in a case when category has been changed from previous one
	    	if(newCategoryId != prevCategoryId) 
	    		words.loadData();
	    	//reset to have default value for other occasions
	    	prevCategoryId = -1;
	    	break;
	    // The interstitial is loaded once in onCreate. If it is not ready when a game ends,
	    // nothing is shown.
	    case LEARN_ACTIVITY: 
	    	//show interstitial ad after learning game
	    	if (mInterstitial.isLoaded())
	    		mInterstitial.show();
	    	break;
	    }
	}
	
	private void startNewWord() {
		Intent i = new Intent(getApplicationContext(), WordActivity.class);
		startActivityForResult(i, WORD_ACTIVITY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// This check runs on every resume, so the error notification can appear again each time
		// the screen returns while Play Services is unavailable.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {

			// There was an error with the Play Services; let the user know.

			GooglePlayServicesUtil.showErrorNotification(result, this);
		}
	}
}
