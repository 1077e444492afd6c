/*
 * Runs the main play screen of a letter-grid word game. PlayViewAdapter binds each grid cell to
 * the Game's state. A tap selects a letter, and a tap on a reachable empty cell walks that letter
 * there one step at a time through chained delay tasks. After a move, findWords scores any words,
 * shows them highlighted briefly and then removes them; if none formed, queued letters drop onto
 * the board, and the game ends once the board is full. The cells grid, the static path and
 * wordsFound lists, and the moving and _locked flags are shared between the adapter, the tap
 * handler and the background tasks.
 */
package com.ixlefen.wordz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends Activity {
	/**
	 * The leaderboard server's script: scores go in with action=put, LeaderboardActivity reads
	 * them with action=get.
	 */
	static final String LEADERBOARD_URL = "http://leaderboard.example/android/wordz/leaderboard.php";

	/**
	 * Set in onCreate and returned by getInstance, so click listeners and other screens reach the
	 * live activity; it stays null until the first onCreate.
	 */
	private static MainActivity instance = null;
	PlayView playView;
	Game game;
	
	Button queueButton0;
	Button queueButton1;
	Button queueButton2;
	Button queueButton3;

	/**
	 * Words from the latest findWords call. The adapter super-highlights their cells, and
	 * HideHighlightedDelayTask uses them to remove the letters and then clears the list.
	 */
	static private List<Game.WordFound> wordsFound = new ArrayList<Game.WordFound>();

	TextView topLeftButton;
	TextView topRightButton;
	ImageButton menuButton;	
	TextView historyView;	
	TextView nextLabel;
	TextView menuButtonTitle;
	
	/**
	 * Mirrors the window's FLAG_NOT_TOUCHABLE state; button handlers also check it so they do
	 * nothing during animations or the game-over dialog.
	 */
	private boolean _locked = false;
	
	/**
	 * Flat cell indices (y * size + x) still to visit while a letter moves. doMoveByPath consumes
	 * them from the front, and MoveLetterDelayTask reads the remaining count to pick its delay.
	 */
	static private List<Integer> path = new ArrayList<Integer>();
	
	/**
	 * Indexed [x][y] and filled by getView as views are bound, so tap and move code can update
	 * single cells without a full refresh; allocated in onCreate before the adapter is set.
	 */
	PlayViewCell[][] cells;
	/**
	 * True while a path is being walked; the adapter then circles only path cells instead of every
	 * movable cell.
	 */
	boolean moving;
	
	//==========================================================================
	//<PlayViewAdapter>
	//==========================================================================
	private class PlayViewAdapter extends BaseAdapter {
	    private MainActivity mActivity;

	    public PlayViewAdapter(MainActivity a) {
	        mActivity = a;
	    }

	    public int getCount() {
	        return game.getSize() * game.getSize();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    /**
	     * Rebinds the cell fully on each call, re-registering its click listener and recording it
	     * in cells. Letter cells are super-highlighted if any found word covers them, otherwise
	     * highlighted only when selected. Empty cells are never highlighted and get a circle by
	     * the moving or movable rule below.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	final int x = position % game.getSize();
	    	final int y = position / game.getSize();
	    	
	        PlayViewCell newView;
	        
	        if (convertView == null) 
	        	newView = new PlayViewCell();
	        else
	        	newView = (PlayViewCell)convertView;
	        
	        // Overwrites the entry with whichever view is currently bound at this position,
	        // keeping direct updates aimed at the visible view.
	        cells[x][y] = newView;
	        
	        newView.setPosition(x, y);
	        
	        String letter = game.getLetterAt(x, y);
	        
	        newView.setLetter(letter);
	        
	        newView.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                mActivity.tapAtPosition(x, y);
	            }
	        });
	        
	        // Letter cells return here, before any of the circle logic for empty cells runs.
	        if(letter != null){	        	
	        	boolean superHighlighted = false;	        	
	        	for(Game.WordFound wf : wordsFound){
	        		if(wf.myPoint(x, y)){
	        			// One covering word is enough, so the loop stops at the first match.
	        			newView.setSuperHighlighted(true);
	        			superHighlighted = true;
	        			break;
	        		}
	        	}	        	
	        	if(!superHighlighted)
	        		newView.setHighlighted(x == game.getSelectedX() && y == game.getSelectedY());        	
	        	return newView;
	        }
	    		    	
	        newView.setHighlighted(false);
	        
	        // While a letter is moving only the cells of its path are circled
	        boolean setParamsForCurrentView = false;
	        
	        if(MainActivity.this.moving){
	        	for(Integer idx : path){
	        		int pathX = idx % game.getSize();
	        		int pathY = idx / game.getSize();
	        		if(pathX == x && pathY == y){
	        			setParamsForCurrentView = true;
	        			break;
	        		}
	        	}
	        }else{
	        	setParamsForCurrentView = game.getMovableAt(x, y);
	        }
	        	        
	        newView.setCircleVisible(setParamsForCurrentView);
	        
	        return newView;
	    }
	}
	//==========================================================================
	//</PlayViewAdapter>
	//==========================================================================
	
	public static MainActivity getInstance() {
		return instance;
	}
	
	// Blocks touch input on the window while locked
	private void setLocked(boolean value){
		_locked = value;
		if(_locked){
			getWindow().setFlags(
					LayoutParams.FLAG_NOT_TOUCHABLE, 
					LayoutParams.FLAG_NOT_TOUCHABLE);
		}else{
			getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);			
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        instance = this;
        
        setContentView(R.layout.activity_main);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        game = new Game(Utils.isTablet());
        
        // When nothing was loaded, a new game starts in the device's current language, which is
        // loaded before newGame runs.
        if(game.load()){
        	Localization.loadLanguage(game.getLanguage(), this, true, game.getSize());
        	game.setSelected(game.getSelectedX(), game.getSelectedY());
        }else{
            String initialLanguage = Localization.deviceCurrentLanguage();
            Localization.loadLanguage(initialLanguage, this, true, game.getSize());        	
        	game.newGame(initialLanguage);
        }
        
        nextLabel = (TextView)findViewById(R.id.lblNext);
        
        topLeftButton = (TextView)findViewById(R.id.topLeftButton);
        topRightButton = (TextView)findViewById(R.id.topRightButton);
        menuButton = (ImageButton)findViewById(R.id.menuButton);
        historyView = (TextView)findViewById(R.id.historyView);
        menuButtonTitle = (TextView)findViewById(R.id.menuButtonTitle);
        
        topLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	if(!_locked){
            		Intent intent = new Intent(instance, BestCombosActivity.class);
            		instance.startActivity(intent);
            		instance.overridePendingTransition(
            				R.anim.activity_animation_fade_in, 
            				R.anim.activity_animation_fade_out);
            	}
            }
        });
        
        topRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	if(!_locked){
            		Intent intent = new Intent(instance, LeaderboardActivity.class);
            		instance.startActivity(intent);
            		instance.overridePendingTransition(
            				R.anim.activity_animation_fade_in, 
            				R.anim.activity_animation_fade_out);
            	}
            }
        });
        

        
        historyView.setMovementMethod(new ScrollingMovementMethod());
        
    	queueButton0 = (Button)findViewById(R.id.queue_btn_0);
    	queueButton1 = (Button)findViewById(R.id.queue_btn_1);
    	queueButton2 = (Button)findViewById(R.id.queue_btn_2);
    	queueButton3 = (Button)findViewById(R.id.queue_btn_3);
    	
    	// The fourth queue button is hidden when the game allows fewer than four queued letters.
    	if(game.getMaxQueueLength() < 4){
    		queueButton3.setVisibility(View.GONE);
    	}
        
    	cells = new PlayViewCell[game.getSize()][game.getSize()];
        
        playView = (PlayView)findViewById(R.id.playView);
        playView.setGame(game);
        
        playView.setAdapter(new PlayViewAdapter(MainActivity.this)); 
        playView.setSoundEffectsEnabled(false);
                
        // Sets the label texts and the score and best buttons; it is public so it can be called
        // again to refresh them.
        localize();
        
        processTopQueueButtons();
        processHistory();
        
        if(game.getLetterCount() >= game.getMaxLetterCount())
        	startNewGame(null);
     
        if(Options.getInstance().getIsFirstStart()){
        	showTutorial();
        }
    } 
    
    public void localize(){
    	nextLabel.setText(Localization.getItem("NS_NEXT"));
    	menuButtonTitle.setText(Localization.getItem("MS_MENU"));
    	processTopButtons();    
    }
    
    /**
     * Sends one score to LEADERBOARD_URL as a GET query with action=put, off the UI thread. The
     * response is read line by line into a buffer. Any exception is printed and swallowed, so a
     * failed submission leaves no trace on screen.
     */
    private class SubmitScoreTask extends AsyncTask<Void, Void, Void> {
    	private Integer _size;
    	private Integer _score;
    	private String _language;
    	private String _username;
    	
    	public SubmitScoreTask(
    		String language, 
    		String username, 
    		Integer size, 
    		Integer score){
    		_size = size;
    		_score = score;
    		_language = language;
    		_username = username;
    	}
        @SuppressWarnings("deprecation")
		protected void onPreExecute(){
        	super.onPreExecute();
        }
        protected Void doInBackground(Void... p) {
        	try{
        		String method = LEADERBOARD_URL;
        		// Each placeholder is swapped for its value, and only the player name is
        		// URL-encoded. For example, language en, size 7 and score 120 give a query
        		// starting action=put&language=en&size=7 and ending score=120.
        		String param =
        			"action={A}&language={L}&size={S}&guid={G}&player={P}&score={$}&version={V}"
        			.replace("{A}", "put")
        			.replace("{L}", _language)
        			.replace("{S}", Integer.toString(_size))
        			.replace("{G}", Options.getInstance().getInstallGUID())
        			.replace("{V}", Utils.getBundleVersion())
        			.replace("{P}", URLEncoder.encode(_username, "UTF-8"))        			
        			.replace("{$}", Integer.toString(_score));
        		
        		String URL = method + "?" + param;
        		
        		HttpClient httpclient = new DefaultHttpClient();
        		
        		HttpGet httpget = new HttpGet(URL);
				// A blocking network call, which is why it runs in doInBackground and not on the
				// UI thread.
				HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                        
                InputStream is = entity.getContent();
                        
        		try{
        			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
        			StringBuilder sb = new StringBuilder();
        			
        			String line = null;
        			while ((line = reader.readLine()) != null)
        				sb.append(line + "\n");
        		}finally{
        			is.close();
        		}
        	}catch(Exception e){
        		e.printStackTrace();                		
        	}
        	return null;
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }    
    
    /**
     * Submits straight away when a user name is stored; otherwise it prompts for one. On OK, the
     * trimmed name, with double quotes turned into apostrophes, is saved if it is non-empty, and
     * the method calls itself again. That call submits if a name was saved, or prompts again if
     * the entry was blank. Cancel drops the submission.
     */
    public void doSubmitScore(final String language, final Integer score) {
    	String username = Options.getInstance().getUserName();
    	
    	if (username != null) {
    		new SubmitScoreTask(
    			language, 
    			username, 
    			game.getSize(), 
    			score)
    			.execute();
    	} else {
    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    		alertDialog.setTitle(Localization.getItem("LEADERBOARD_REQUEST_NAME"));
    		
    		final EditText input = new EditText(this);
    		// ARGB colour with full alpha, giving light grey text.
    		input.setTextColor(0xFFEEEEEE);
    		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
    		input.setSingleLine();
    		
    		FrameLayout container = new FrameLayout(this);
    		
    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);
    		
    		// Margins are plain pixel values on the layout params, keeping the field clear of the
    		// dialog edges.
    		params.rightMargin = 50;
    		params.leftMargin = 50;
    		input.setLayoutParams(params);
    		
    		container.addView(input);
    		
    		alertDialog.setView(container);

    		alertDialog.setPositiveButton(Localization.getItem("BTN_OK"), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
		    		String name = input.getText().toString().trim().replace("\"", "'");
		    		if(name.length() > 0)
		    			Options.getInstance().setUserName(name);
		    		doSubmitScore(language, score);
    			}
    		});

    		alertDialog.setNegativeButton(Localization.getItem("BTN_CANCEL"), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    			}
    		});
    		alertDialog.show();    	
    	}
    }
    
    public Game getGame(){
    	return game;
    }
    
    /**
     * Ignored while locked. Tapping a letter toggles it: tapping the selected letter deselects it,
     * and tapping another letter moves the selection there. Circles are then recomputed and the
     * game saved. Tapping a movable empty cell fetches a path and starts the move; tapping any
     * other empty cell only plays the tap sound.
     */
    protected void tapAtPosition(final int x, final int y){
    	if(_locked)
    		return;
    	
    	SFXPlayer.playCellTap();
    	
    	String letter = game.getLetterAt(x, y);
    	
    	if(letter != null){
    		// A coordinate of -1 means nothing is selected, so there is no old highlight to clear.
    		if(game.getSelectedX() != -1 && game.getSelectedY() != -1)
    			cells[game.getSelectedX()][game.getSelectedY()].setHighlighted(false);
    		
    		if(game.getSelectedX() == x && game.getSelectedY() == y){
        		game.setSelected(-1, -1);
    		} else {
        		cells[x][y].setHighlighted(true);
    			game.setSelected(x, y);        		
    		}
    		
        	// Movable cells depend on the selection, so every empty cell's circle is recomputed
        	// after it changes.
        	for(int xx = 0; xx < game.getSize(); xx++)
        		for(int yy = 0; yy < game.getSize(); yy++)
        			if(game.getLetterAt(xx, yy) == null)
        				cells[xx][yy].setCircleVisible(game.getMovableAt(xx, yy));        		
        	
        	game.save();
    	} else {
    		if(game.getMovableAt(x, y)){
    			path = game.getPathTo(x, y);
    			
            	// All circles are cleared first so that only the chosen path stays marked during
            	// the move.
            	for(int xx = 0; xx < game.getSize(); xx++)
            		for(int yy = 0; yy < game.getSize(); yy++)
            			if(game.getLetterAt(xx, yy) == null)
            				cells[xx][yy].setCircleVisible(false);

            	for(Integer idx : path){
        			int pathX = idx % game.getSize();
        			int pathY = idx / game.getSize();
        			
        			cells[pathX][pathY].setCircleVisible(true);
        		}

    			doMoveByPath();
    		}    		    		
    	}
    	cells[x][y].disableSFX();
    }
    
    /**
     * Sleeps off the UI thread, then calls doMoveByPath back on the UI thread, which chains one
     * step per task. The delay is 150 ms while steps remain and 25 ms once the path is empty. A
     * three-cell path sleeps 150, 150 and then 25 ms before the move finishes.
     */
    private class MoveLetterDelayTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute(){
        	super.onPreExecute();
        }		
        protected Void doInBackground(Void... params) {
        	SystemClock.sleep(path.size() == 0 ? 25 : 150);
        	return null;
        }
        protected void onPostExecute(Void result) {
        	doMoveByPath();
        }
    }
    
    /**
     * Each call moves the selected letter to the next path cell and schedules the next call. When
     * the path is empty, it unhighlights, deselects, unlocks and runs afterMove. That final branch
     * needs a current selection, which the preceding steps always leave set.
     */
    private void doMoveByPath(){
    	if(path.size() > 0){
    		moving = true;
    		setLocked(true);
    		
    		Integer position = path.get(0);
    		path.remove(0);

			int x = position % game.getSize();
			int y = position / game.getSize();
    		
    		// The letter is always read from the current selection. Each step moves the selection
    		// along with the letter, so the next step picks it up from its new cell.
    		String letter = game.getLetterAt(game.getSelectedX(), game.getSelectedY());
    		
    		game.setLetterAt(null, game.getSelectedX(), game.getSelectedY());
    		game.setLetterAt(letter, x, y);
    		
    		// The source and target views are updated directly rather than by refreshing the whole
    		// grid.
    		cells[game.getSelectedX()][game.getSelectedY()].setLetter(null);
    		cells[game.getSelectedX()][game.getSelectedY()].setHighlighted(false);
    		cells[game.getSelectedX()][game.getSelectedY()].setCircleVisible(false);
    		
    		cells[x][y].setLetter(letter);
    		cells[x][y].setCircleVisible(false);
    		cells[x][y].setHighlighted(true);
    		game.setSelected(x, y);	    		

    		MoveLetterDelayTask moveLetterDelayTask = new MoveLetterDelayTask();
    		moveLetterDelayTask.execute();
    	} else {
    		cells[game.getSelectedX()][game.getSelectedY()].setHighlighted(false);
    		game.setSelected(-1, -1);
    		setLocked(false);
    		moving = false;    		
    		afterMove();
    	}
    }
 
    /**
     * Asks the game for words and returns whether any were found. The score is the sum of per-word
     * scores times the number of words, so two words scoring 3 and 5 earn (3 + 5) * 2 = 16. The
     * joined text is added to history and offered as a combo, and score, queue state and the save
     * are updated. wordsFound keeps the words for highlighting and removal.
     */
    private boolean findWords(){
    	boolean result = false;
    	wordsFound = game.findWords();
		if(wordsFound.size() > 0){
        	int wordScore = 0;
        	String wordsToReport = "";
        	for(Game.WordFound wf : wordsFound){
        		wordScore += Localization.scoreForWord(wf.getWord());
        		wordsToReport += wf.getWord() + " + ";
        	}
        	
        	// Cuts the trailing " + " (three characters) left by the loop; the list is non-empty
        	// here, so the string is long enough.
        	wordsToReport = wordsToReport.substring(0, wordsToReport.length() - 3);
        	
            game.appendHistory(wordsToReport);
                 		
            wordScore *= wordsFound.size();
                		
            game.setScore(game.getScore() + wordScore);
            // The game decides how many queued letters become active after a word is removed.
            game.setQueueActive(game.queueActiveAfterWordRemove());  
            game.save();
            
            Options.getInstance().tryAddComboForLanguage(game.getLanguage(), wordsToReport, wordScore);
            
            processTopButtons();
            processHistory();
    		playView.refresh();
    		
    		result = true;
		}
		return result;
    }
    
    /**
     * Either removes found words or drops the queue, never both; dropQueue checks for words again
     * after its letters land.
     */
    private void afterMove(){
		if(findWords()){
			removeFoundWords();
		}else{
			dropQueue();
		}
    }
    
    /**
     * Clears every cell covered by any found word, then saves.
     */
    private void removeWordsFoundFromGameAndSave(){
        for(int x = 0; x < game.getSize(); x++){
        	for(int y = 0; y < game.getSize(); y++){       	
            	for(Game.WordFound wf : wordsFound){
            		if(wf.myPoint(x, y)){
            			game.setLetterAt(null, x, y);
            			break;
            		}
            	}
        	}
        }
        game.save();
    }
    
    /**
     * onPreExecute runs on the UI thread. It removes and saves the found letters first, then
     * writes them back into the game so the board still shows them, super-highlighted, during the
     * 750 ms pause. Afterwards they are removed and saved again. The saved state therefore has the
     * words gone even if the screen closes mid-pause.
     */
    private class HideHighlightedDelayTask extends AsyncTask<Void, Void, Void> {
        @SuppressWarnings("deprecation")
		protected void onPreExecute(){
        	super.onPreExecute();
        	
        	removeWordsFoundFromGameAndSave();
        	
            for(int x = 0; x < game.getSize(); x++){
            	for(int y = 0; y < game.getSize(); y++){            		
            		for(Game.WordFound wf : wordsFound){
            			if(wf.myPoint(x, y)){
            				String letter;
            				int zeroIdxRelative;
            				// The letter comes from the word's offset along its direction. For
            				// example, a horizontal word CAT starting at x 2 gives offset 2 for
            				// the cell at x 4, so the letter is T.
            				if(wf.getHorizontal()){
            					zeroIdxRelative = x - wf.getX();
            					letter = wf.getWord().substring(zeroIdxRelative, zeroIdxRelative + 1);
            				} else {
            					zeroIdxRelative = y - wf.getY();
            					letter = wf.getWord().substring(zeroIdxRelative, zeroIdxRelative + 1);
            				} 
            				game.setLetterAt(letter, x, y);
            				break;
            			}
            		}
            	}
            }            
        }		
        protected Void doInBackground(Void... params) {
        	SystemClock.sleep(750);
        	return null;
        }
        /**
         * Runs on the UI thread after the pause: clears the letters for good, updates the queue
         * display, refreshes and unlocks.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            removeWordsFoundFromGameAndSave();
            wordsFound.clear();
            processTopQueueButtons();
    		playView.refresh();    		    		
    		setLocked(false);
    		SFXPlayer.playWordRemove();
        }
    }
    
    /**
     * Locks input before the task starts; HideHighlightedDelayTask unlocks in onPostExecute.
     */
    private void removeFoundWords(){
		setLocked(true);
		HideHighlightedDelayTask hideHighlightedDelayTask = new HideHighlightedDelayTask();
		hideHighlightedDelayTask.execute();
    }
    
    /**
     * Moves up to queueActive letters from the head of the queue onto the board. It stops early if
     * the queue empties or the board fills. It then refills the queue, raises queueActive by one,
     * deselects, saves and refreshes. For example, queueActive 2 with room on the board places two
     * letters and makes the next drop three. If the dropped letters form words they are removed;
     * otherwise a full board ends the game.
     */
    public void dropQueue(){   	
    	List<String> queue = game.getQueue();
    	int counter = 0;	    
    	while(
    		queue.size() > 0 && 
			counter < game.getQueueActive() &&
    		game.getLetterCount() < game.getMaxLetterCount()){
    		
    		String letter = queue.get(0);
    		queue.remove(0);
    		
    		game.addLetter(letter);
    		
    		counter++;
    	}
    	game.refillQueue();
    	game.setQueueActive(game.getQueueActive() + 1);        	
    	processTopQueueButtons();
    	game.setSelected(-1, -1);
    	game.save();
		playView.refresh();    		       	
    	
        if(findWords()){
        	removeFoundWords();
        }else if(game.getLetterCount() >= game.getMaxLetterCount()){
    		gameOver();
    	}
    }
    
    /**
     * Passes the language straight to newGame (null in both calls here), then refreshes history,
     * score and queue displays.
     */
    public void startNewGame(String language){
    	game.newGame(language);
    	playView.refresh();
        processHistory();  
        processTopButtons();
        processTopQueueButtons();
    }
    
    /**
     * Locks input and records a possible high score for the language. The dialog cannot be
     * cancelled, so the only way out is its New Game button, which restarts and unlocks.
     */
    private void gameOver(){
    	setLocked(true);
        boolean isRecord = Options.getInstance().trySetHighScoreForLanguage(game.getLanguage(), game.getScore());
        String message = isRecord ? Localization.getItem("MSG_HIGH_SCORE") : "";  
        
        // The best-score button is refreshed only when a new record was set.
        if(isRecord) processTopButtons();
        
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(Localization.getItem("MSG_GAME_OVER"));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Localization.getItem("MM_NEW_GAME"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startNewGame(null);
                dialog.dismiss();
                setLocked(false);
            }
        });
        alertDialog.show();
    }
    
    private void processHistory(){
        historyView.setText(game.getHistory());
        // Scrolls back to the top so the newest text is in view after each update.
        historyView.scrollTo(0, 0);    
    }
    
    /**
     * Builds the two-line label for each top button: a grey caption over the bold number, with the
     * current score on the left and the language's best score on the right.
     */
    private void processTopButtons(){
    	Integer value;
    	String text;
    	Spanned htmlText;
    	
    	value = game.getScore();    	
    	text = "<font color='%1'>%2</font><br/><b>%3</b>"
    		.replace("%1", "#e4e4e4")
    		.replace("%2", Localization.getItem("MS_SCORE"))
    		.replace("%3", Integer.toString(value));   	
    	
    	htmlText = Html.fromHtml(text);
    
    	topLeftButton.setText(htmlText);
    	
    	value = Options.getInstance().getHighScoreForLanguage(game.getLanguage());    	
    	
    	htmlText = Html.fromHtml(
    		"<font color='%1'>%2</font><br/><b>%3</b>"
    		.replace("%1", "#e4e4e4")
    		.replace("%2", Localization.getItem("MS_BEST"))
    		.replace("%3", Integer.toString(value)));    	
    	topRightButton.setText(htmlText);
    }
    
    /**
     * Shows up to the first four queued letters; buttons beyond the queue's length keep their
     * previous text. Buttons with index below queueActive are fully opaque and the rest are dimmed
     * to 0.7; for example, queueActive 2 leaves buttons 0 and 1 opaque.
     */
    private void processTopQueueButtons(){    	
    	List<String> queue = game.getQueue();
    	if(queue.size() > 0)
    		queueButton0.setText(queue.get(0));
    	if(queue.size() > 1)
    		queueButton1.setText(queue.get(1));
    	if(queue.size() > 2)
    		queueButton2.setText(queue.get(2));
    	if(queue.size() > 3)
    		queueButton3.setText(queue.get(3));    	
    	
    	queueButton0.setAlpha(game.getQueueActive() > 0 ? 1.0f : 0.7f);
    	queueButton1.setAlpha(game.getQueueActive() > 1 ? 1.0f : 0.7f);
    	queueButton2.setAlpha(game.getQueueActive() > 2 ? 1.0f : 0.7f);
    	queueButton3.setAlpha(game.getQueueActive() > 3 ? 1.0f : 0.7f);
    }
        
    public void onMenuButtonClick(View view) {
    	if(!_locked){
	        Intent intent = new Intent(this, MainMenuActivity.class);
	        startActivity(intent);
			overridePendingTransition(
				R.anim.activity_animation_fade_in, 
				R.anim.activity_animation_fade_out); 
    	}
    }
    
    public void showTutorial(){
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
		overridePendingTransition(
			R.anim.activity_animation_fade_in, 
			R.anim.activity_animation_fade_out); 
    }
    
    /**
     * A manual drop does nothing while an animation or dialog holds the lock.
     */
    public void onQueueButtonClick(View view) {
    	if(!_locked) 
    		dropQueue();    	
    }
    
    /**
     * Collects newline-separated diagnostics, with the usage day shown counting from 1. If any
     * lookup throws, the text gathered so far is kept and ERROR is appended.
     */
    public String technicalInfo(){
    	StringBuilder result = new StringBuilder();
    	try{
    	    result.append("App&nbsp;version: ")
    	    	.append(Utils.getBundleVersion())
    	    	.append("\n");
    	    
    	    result.append("Language: ")
	    	.append(getGame().getLanguage())
	    	.append("\n");
    	    
    	    result.append("Words: ")
    	    	.append(Integer.toString(Localization.getWords().size()))
    	    	.append("\n");  
    	    
    	    result.append("Letters: ")
	    	.append(Integer.toString(Localization.getLetters().size()))
	    	.append("\n");  
    	    
    	    result.append("Device: ")
    	    	.append(Utils.getDeviceName())
    	    	.append("\n");
    	    
    	    result.append("OS&nbsp;version: ")
    	    	.append(android.os.Build.VERSION.RELEASE)
    	    	.append("\n");
    
    	    result.append("Day: ")
    	    .append(Integer.toString(Options.getInstance().getUsageDay() + 1));
    	    
    	}catch(Exception e){
    		e.printStackTrace();
    		result.append("ERROR");
    	}
    	return result.toString();
    }
}
