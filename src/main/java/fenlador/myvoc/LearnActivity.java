package fenlador.myvoc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.WordContract;

public class LearnActivity extends Activity implements View.OnClickListener {

	private TextView txtQuestion;
	private RadioButton rbResponse1;
	private RadioButton rbResponse2;
	private RadioButton rbResponse3;
	private WordContract questionWord;
	private TextView txtStatus;
	private TextView txtScore;
	private TextView txtLifes;
	private TextView txtHighScore;
	private View pnlHighScore;
	/**
	 * The stored "high_score" setting replaces this in onCreate. score and lifes start every game
	 * at 0 and 3.
	 */
	private Integer highscore = 0;
	private Integer score = 0;
	private Integer lifes = 3;
	//keeps responses to be iterated for animation
	ArrayList<RadioButton> rbResponses = new ArrayList<RadioButton>();
	// keeps list of words which have been already.
	private ArrayList<Long> passedWords = new ArrayList<Long>();
	// position of the correct word out of provided responses
	private int correctWordIndex = 0;
	// true when animating status text
	private boolean isAnimating = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		// Look up the AdView as a resource and load a request.
		AdView adv = (AdView) this.findViewById(R.id.adView);
		adv.loadAd(new AdRequest.Builder().build());
		
		//bind controls
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		pnlHighScore = findViewById(R.id.pnlHighScore);
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtHighScore = (TextView) findViewById(R.id.txtHighScore);
		txtLifes = (TextView) findViewById(R.id.txtLifes);
		txtLifes.setText(lifes.toString() + " " + getString(R.string.learn_title_lifes));
		//load highscore and set init game parameters
		highscore = BusinessContext.getIntSetting("high_score");
		setHighScore(highscore);
		setLife(lifes);
		setScore(score);
		rbResponse1 = (RadioButton) findViewById(R.id.rbResponse1);
		rbResponse2 = (RadioButton) findViewById(R.id.rbResponse2);
		rbResponse3 = (RadioButton) findViewById(R.id.rbResponse3);
		rbResponses.add(rbResponse1);
		rbResponses.add(rbResponse2);
		rbResponses.add(rbResponse3);
		// All three buttons share this activity as their click listener, and onClick tells them
		// apart by the View passed in.
		for(int i=0; i<rbResponses.size(); i++){
			rbResponses.get(i).setOnClickListener(this);
		}
		loadNextWord();
	}
	
	private void setHighScore(Integer value){
		pnlHighScore.setVisibility(highscore != null && highscore > 0? View.VISIBLE: View.GONE);
		txtHighScore.setText(highscore.toString() + " " + getString(highscore==1? R.string.learn_title_point : R.string.learn_title_points));
	}
	
	private void setLife(int value){
		lifes = value;
		//set life label text with +/- plural postfix
		txtLifes.setText(lifes.toString() + " " + getString(lifes==1? R.string.learn_title_life : R.string.learn_title_lifes));
		//set life label color blink/indicate in case when only last life is present
		txtLifes.setTextColor(lifes>1? Color.GREEN: Color.RED);
	}
	
	private void setScore(int value){
		score = value;
		//set score label with +/- point plural postfix
		txtScore.setText(score.toString() + " " + getString(score==1? R.string.learn_title_point : R.string.learn_title_points));
	}
	
	private void loadNextWord() {
		// passedWords holds only words answered correctly, so a missed word can be asked again. A
		// null result means nothing is left to ask, and the game ends as a win.
		questionWord = BusinessContext.getRandomWord(passedWords);
		if (questionWord != null) {
			//set question text
			txtQuestion.setText(BusinessContext.isLearnDirectionForeign() ? questionWord.Source : questionWord.Target);
			//create dynamic exclusion list and add question to ignore same question text
			ArrayList<Long> excludeWords = new ArrayList<Long>();
			excludeWords.add(questionWord.ID);
			//specify index of the true translation
			correctWordIndex = new Random().nextInt(3);
			//set correct and other responses (word translation) in sequence by specifying dynamic exclusion list
			//pass exclusion list as reference
			for(int i=0; i<rbResponses.size(); i++){
				// excludeWords is shared across the loop, so each distractor differs from the
				// question and from the distractors already placed.
				if(correctWordIndex == i)
				//set correct translation
					rbResponses.get(i).setText(BusinessContext.isLearnDirectionForeign() ? questionWord.Target : questionWord.Source);
				else
				//set other response translation randomly by passing exclusion list to skip duplicates
					setResponse(rbResponses.get(i), excludeWords);
			}
		} else {
			finishGame(true);
		}
	}
	
	private void setResponse(RadioButton rbResponse, ArrayList<Long> excludeWords){
		// Drawn ids are excluded and each new id is added after it is drawn, so the three choices
		// stay distinct by id.
		WordContract word = BusinessContext.getRandomWord(excludeWords);
		//set text
		rbResponse.setText(BusinessContext.isLearnDirectionForeign() ? word.Target : word.Source);
		//add word id to exclusion list
		excludeWords.add(word.ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onClick(View v) {
		//avoid user input during animation in progress (blinking)
		if(isAnimating)
			return;
		//read checked/selected radiovutton text and check whether it matches question-translation
		final RadioButton rbResponse = (RadioButton)v;
		// The check compares text, ignoring case. Any choice whose text equals the translation
		// counts as correct, not only the button at correctWordIndex.
		final boolean isResponseValid = rbResponse.getText().toString().equalsIgnoreCase(BusinessContext.isLearnDirectionForeign() ? questionWord.Target : questionWord.Source);
		//initialize correct response button pointer and remeber its built-in text color as it is
		final RadioButton rbCorrectResponse = rbResponses.get(correctWordIndex);
		// The default color is captured before any recoloring, so onAnimationEnd can restore both
		// buttons to it.
		final int responseColor = rbCorrectResponse.getTextColors().getDefaultColor();

		if(!isResponseValid){
			rbCorrectResponse.setTextColor(Color.GREEN);
			rbResponse.setTextColor(Color.RED);
		}
		
		//show mark with correct/fail sign
		txtStatus.setAlpha(1F);
		txtStatus.setTextColor(Color.parseColor(getString(isResponseValid ? R.string.learn_color_correct : R.string.learn_color_fail)));
		txtStatus.setText(getString(isResponseValid ? R.string.learn_title_correct : R.string.learn_title_fail));

		//start blink animation
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300); //You can manage the blinking time with this parameter
		anim.setRepeatMode(Animation.REVERSE);
		// With REVERSE and 4 repeats, the 300 ms fade runs five times, about 1.5 s, and ends fully
		// opaque. The status is then hidden by setAlpha(0) in onAnimationEnd.
		anim.setRepeatCount(4);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				//disable user input for next [completion time]
				isAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//enable user input
				isAnimating = false;
				//add correct word id to filter out
				if(isResponseValid){
					passedWords.add(questionWord.ID);
					//increase score
					setScore(score + 1);
				}
				else{
					//reduce life
					setLife(lifes-1);
					//restore default color as it was before revealing correct translation
					rbCorrectResponse.setTextColor(responseColor);
					rbResponse.setTextColor(responseColor);
				}
				//set status opacity to 0
				txtStatus.setAlpha(0F);
				//enable radio buttons and reset selection
				for(int i=0; i<rbResponses.size(); i++){
					// Clearing the check lets the same button be picked again for the next word.
					rbResponses.get(i).setChecked(false);
					rbResponses.get(i).setClickable(true);
				}

				// The game ends when the last life is used. Otherwise the next word is drawn with
				// the updated passedWords.
				if(lifes == 0)
					finishGame(false);
				else
					loadNextWord();
			}
		});
		//run animation
		txtStatus.startAnimation(anim);
	}
	
	private void finishGame(boolean win)
	{
		if(win) {
			Toast.makeText(this, "Congratulations, Your WON! Add new words to learn and play more!", Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(this, "GAME OVER. Try again to learn more words!", Toast.LENGTH_LONG).show();
		}
		
		// highscore was read once in onCreate. The record is written only when the final score is
		// strictly greater than that value.
		if(highscore < score){
			//set new high score if new value is greater
			BusinessContext.setIntSetting("high_score", score);
			Toast.makeText(this, "Your new high score: " + score.toString() + " points", Toast.LENGTH_LONG).show();
		}
		
		//close activity
		finish();
	}
}
