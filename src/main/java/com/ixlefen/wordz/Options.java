/*
 * Keeps player settings and records in one process-wide singleton backed by a private JSON file:
 * sound flag, first-run time, per-language high scores and top combos, user name and install id.
 * The constructor first seeds each supported language with a zero score and an empty combo list,
 * then overlays what the file holds. If reading fails, the defaults and anything merged so far are
 * written back. Each setter that changes data calls save(), which serializes the whole state and
 * overwrites the file through MainActivity.getInstance(). A new high score is also handed to
 * MainActivity for submission.
 */
package com.ixlefen.wordz;

import android.content.Context;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Options {

    /**
     * Name of the private app file that holds every option.
     */
    static final String TagOptionsFile = "game.json3";

    static final String JSTagHighScores = "high-scores";
    static final String JSTagBestCombos = "best-combos";
    static final String JSTagSFXEnabled = "sfx-enabled";
	final static String JSTagFirstRunTime = "first-run-time";
	final static String JSTag_Words = "words";
	final static String JSTag_Score = "score";
    final static String JSTagUserName = "user-name";
    final static String JSTagInstallGUID = "install-guid";

    /**
     * Created when the class is initialized, so the file is read on the first use of Options.
     */
    private static Options instance = new Options();

    public static Options getInstance() {
        return instance;
    }

    private String installGUID = null;
    private String userName = null;
    private Map<String, Integer> highScores = new HashMap<String, Integer>();
    private Map<String, List<Combo>> bestCombos = new HashMap<String, List<Combo>>();
    private Boolean sfxEnabled = true;
    /**
     * Stays true unless the file was read through the combos; getIsFirstStart reports it once.
     */
    private boolean isFirstRun = true;
	private long firstRunTime = 0;

    Options() {
        // Seeding means each supported language has an entry even with no file, and languages
        // absent from the file keep 0 and an empty list.
        for(String language : Localization.supportedLanguages()) {
            highScores.put(language, 0);
            bestCombos.put(language, new ArrayList<Combo>());
        }

        try {
            JSONObject json = Utils.readFileToJSONObject(TagOptionsFile);
            // Any missing required key throws and jumps to the catch block, keeping whatever was
            // merged before it.
            firstRunTime = json.getLong(JSTagFirstRunTime);
            sfxEnabled = json.getBoolean(JSTagSFXEnabled);

            JSONObject _highScores = json.getJSONObject(JSTagHighScores);
            if (_highScores != null) {
                Iterator<String> iterator = _highScores.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Integer value = _highScores.getInt(key);
                    if (highScores.containsKey(key)) {
                        highScores.remove(key);
                    }
                    // File values replace the defaults, and languages that are not in the
                    // supported list are added too.
                    highScores.put(key, value);
                    iterator.remove();
                }
            }

            JSONObject _bestCombos = json.getJSONObject(JSTagBestCombos);
            if (_bestCombos != null) {
                Iterator<String> iterator = _bestCombos.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONArray items = _bestCombos.getJSONArray(key);
                    if (bestCombos.containsKey(key)) {
                        bestCombos.remove(key);
                    }
                    List<Combo> combos = new ArrayList<Combo>();
                    for (int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.getJSONObject(i);
                        // Each stored entry is an object holding the words string and its score.
                        combos.add(new Combo(item.getString(Options.JSTag_Words), item.getInt(Options.JSTag_Score)));
                    }
                    bestCombos.put(key, combos);
                    // Sorting after the put still affects the map, since the map holds this same
                    // list.
                    Collections.sort(combos);
                    iterator.remove();
                }
            }

            // Reached only once first-run time, sound, scores and combos have all been read, which
            // marks a returning install.
            isFirstRun = false;

            if (json.has(JSTagUserName)) {
                userName = json.getString(JSTagUserName);
            }
            if (json.has(JSTagInstallGUID)) {
                installGUID = json.getString(JSTagInstallGUID);
            } else {
                // A file without an install id gets a fresh one, saved at once.
                installGUID = UUID.randomUUID().toString();
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
	        // First-run time is stamped as now only when the failure came before the file was
	        // fully read.
	        if (isFirstRun) {
		        firstRunTime = new Date().getTime();
	        }
			save();
		}
    }

    public String getInstallGUID() {
        return installGUID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName = value;
        save();
    }

    public Integer getHighScoreForLanguage(String language) {
        return highScores.get(language);
    }

    /**
     * Only a strictly higher score replaces the stored one: with 120 stored, 150 is saved,
     * submitted and returns true, while 120 returns false. A language with no entry accepts any
     * score.
     */
    public boolean trySetHighScoreForLanguage(String language, Integer score) {
        Integer oldValue = highScores.get(language);
        boolean changed;
        if (oldValue == null || score > oldValue) {
            if (oldValue != null) {
                highScores.remove(language);
            }
            highScores.put(language, score);
            changed = true;
            save();
            MainActivity.getInstance().doSubmitScore(language, score);
        } else {
            changed = false;
        }
        return changed;
    }

    public List<Combo> getBestCombosForLanguage(String language) {
        return bestCombos.get(language);
    }

    static final int MAX_COMBOS_PER_LANGUAGE = 25;
    /**
     * A combo whose words match a stored one is ignored even if its score differs; otherwise it is
     * added, the list is sorted by Combo's own order, and entries past 25 are cut from the end. A
     * language with no list gets nothing.
     */
    public void tryAddComboForLanguage(String language, String words, Integer score) {
        List<Combo> values = bestCombos.get(language);
        if (values != null) {
            for(Combo combo : values) {
                if (combo.getWords().equals(words)) {
                    return;
                }
            }
            values.add(new Combo(words, score));
            Collections.sort(values);
            while (values.size() > MAX_COMBOS_PER_LANGUAGE) {
                values.remove(values.size() - 1);
            }
            save();
        }
    }

    public Boolean getSFXEnabled() {
        return sfxEnabled;
    }

    public void setSFXEnabled(Boolean value) {
        if (value != sfxEnabled) {
            sfxEnabled = value;
            save();
        }
    }

    /**
     * Returns true at most once per run, and only when no complete file was read.
     */
    public boolean getIsFirstStart() {
        if (isFirstRun) {
            isFirstRun = false;
            return true;
        } else {
            return false;
        }
    }

    public int getUsageDay() {
	    long milliseconds = new Date().getTime();
        // Counts whole days since the first run, cut down: 36 hours later gives 1, since a day is
        // 86,400,000 ms.
        return (int)((milliseconds - firstRunTime) / (24 * 60 * 60 * 1000));
    }

    /**
     * Rebuilds the entire file from memory on each call; any failure is only printed.
     */
    private void save() {
        JSONObject json = new JSONObject();
        try {
	        json.put(JSTagFirstRunTime, firstRunTime);
	        json.put(JSTagSFXEnabled, sfxEnabled);

            JSONObject _highScores = new JSONObject();
            for(String language : highScores.keySet()) {
                _highScores.put(language, highScores.get(language));
            }
            json.put(JSTagHighScores, _highScores);

            JSONObject _bestCombos = new JSONObject();
            for(String language : bestCombos.keySet()) {
                JSONArray _items = new JSONArray();
                for(Combo combo : bestCombos.get(language)) {
                    JSONObject _item = new JSONObject();
                    _item.put(JSTag_Words, combo.getWords());
                    _item.put(JSTag_Score, combo.getScore());
                    _items.put(_item);
                }
                _bestCombos.put(language, _items);
            }
            json.put(JSTagBestCombos, _bestCombos);

            // Ensures an id exists before writing, so each saved file carries one.
            if (installGUID == null) {
                installGUID = UUID.randomUUID().toString();
            }
            json.put(JSTagInstallGUID, installGUID);

	        // The name is written only when set, matching the constructor, which reads it only if
	        // present.
	        if (userName != null) {
		        json.put(JSTagUserName, userName);
	        }
            OutputStreamWriter writer = new OutputStreamWriter(MainActivity.getInstance().openFileOutput(TagOptionsFile, Context.MODE_PRIVATE));
            writer.write(json.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
