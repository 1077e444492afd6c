package com.ixlefen.wordz;

/**
 * One best combo: the words as MainActivity reports them ("WORD + WORD") and their score. Sorts
 * best score first.
 */
public class Combo implements Comparable<Combo> {
    private String words;
    private Integer score;

    public Combo(String words, Integer score) {
        this.words = words;
        this.score = score;
    }

    public String getWords() {
        return words;
    }

    public Integer getScore() {
        return score;
    }

    @Override
    public int compareTo(Combo other) {
        return other.score.compareTo(score);
    }
}
