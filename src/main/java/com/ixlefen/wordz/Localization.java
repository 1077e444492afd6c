package com.ixlefen.wordz;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Texts, letters and dictionary of the language in play, read from res/raw: i18n_xx.json holds
 * the texts and each letter's score and frequency, words_xx.txt one word a line.
 */
public class Localization {

    static final String JSTagTexts = "texts";
    static final String JSTagLetters = "letters";

    private static final String[] languages = {"de", "en", "es", "ru"};

    private static JSONObject texts = new JSONObject();
    private static List<String> letters = new ArrayList<String>();
    private static Map<String, Integer> scores = new HashMap<String, Integer>();
    private static Map<String, Integer> frequencies = new HashMap<String, Integer>();
    private static Set<String> words = new HashSet<String>();

    /**
     * In the order of the main menu's flags.
     */
    public static String[] supportedLanguages() {
        return languages;
    }

    /**
     * The device's language when it is supported, else en.
     */
    public static String deviceCurrentLanguage() {
        String language = Locale.getDefault().getLanguage();
        return Arrays.asList(languages).contains(language) ? language : "en";
    }

    /**
     * Reads the language's texts and letters and, with loadWords, its dictionary, keeping only
     * the words of at most size letters, since longer ones cannot fit the board.
     */
    public static void loadLanguage(String language, Context context, boolean loadWords, int size) {
        try {
            JSONObject json = new JSONObject(readRaw(context, "i18n_" + language));
            texts = json.getJSONObject(JSTagTexts);
            JSONObject _letters = json.getJSONObject(JSTagLetters);
            letters = new ArrayList<String>();
            scores = new HashMap<String, Integer>();
            frequencies = new HashMap<String, Integer>();
            Iterator<String> iterator = _letters.keys();
            while (iterator.hasNext()) {
                String letter = iterator.next();
                JSONArray values = _letters.getJSONArray(letter);
                letters.add(letter);
                scores.put(letter, values.getInt(0));
                frequencies.put(letter, values.getInt(1));
            }
            if (loadWords) {
                words = new HashSet<String>();
                for (String word : readRaw(context, "words_" + language).split("\n")) {
                    word = word.trim();
                    if (word.length() > 0 && word.length() <= size)
                        words.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readRaw(Context context, String name) throws Exception {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return Utils.readToString(context.getResources().openRawResource(id));
    }

    public static String getItem(String key) {
        return texts.optString(key);
    }

    public static String getItemIndexed(String key, int index) {
        return texts.optJSONArray(key).optString(index);
    }

    /**
     * 0 for a letter that the language does not score.
     */
    public static Integer scoreForLetter(String letter) {
        Integer score = scores.get(letter);
        return score == null ? 0 : score;
    }

    public static Integer scoreForWord(String word) {
        int score = 0;
        for (int i = 0; i < word.length(); i++)
            score += scoreForLetter(word.substring(i, i + 1));
        return score;
    }

    /**
     * A letter drawn by the frequencies of the language.
     */
    public static String randomLetter(Random random) {
        int total = 0;
        for (String letter : letters)
            total += frequencies.get(letter);
        int pick = random.nextInt(total);
        for (String letter : letters) {
            pick -= frequencies.get(letter);
            if (pick < 0)
                return letter;
        }
        return null;
    }

    public static Set<String> getWords() {
        return words;
    }

    public static List<String> getLetters() {
        return letters;
    }
}
