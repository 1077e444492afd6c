package com.ixlefen.wordz;

import android.content.Context;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The board and its rules. Cells are addressed as x (column) and y (row); a path entry or a saved
 * cell is y * size + x. The game is saved as JSON in the app-private file game-state.json.
 */
public class Game {

    static final String TagGameFile = "game-state.json";

    static final String JSTagLanguage = "language";
    static final String JSTagBoard = "board";
    static final String JSTagQueue = "queue";
    static final String JSTagQueueActive = "queue-active";
    static final String JSTagScore = "score";
    static final String JSTagHistory = "history";
    static final String JSTagSelectedX = "selected-x";
    static final String JSTagSelectedY = "selected-y";

    static final int MIN_WORD_LENGTH = 3;

    /**
     * A dictionary word on consecutive cells: a row read left to right, or a column read top to
     * bottom, starting at x, y.
     */
    public static class WordFound {
        private String word;
        private int x;
        private int y;
        private boolean horizontal;

        WordFound(String word, int x, int y, boolean horizontal) {
            this.word = word;
            this.x = x;
            this.y = y;
            this.horizontal = horizontal;
        }

        public String getWord() {
            return word;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public boolean getHorizontal() {
            return horizontal;
        }

        /**
         * Whether the word covers the cell x, y.
         */
        public boolean myPoint(int x, int y) {
            if (horizontal)
                return y == this.y && x >= this.x && x < this.x + word.length();
            return x == this.x && y >= this.y && y < this.y + word.length();
        }
    }

    private int size;
    private int maxQueueLength;
    private String language;
    private String[][] board;
    private List<String> queue = new ArrayList<String>();
    private int queueActive = 1;
    private int score = 0;
    private String history = "";
    private int selectedX = -1;
    private int selectedY = -1;
    /**
     * For each empty cell that the selected letter reaches, the cell it is reached from; -1 for
     * the others.
     */
    private int[] reachedFrom;
    private Random random = new Random();

    /**
     * 7 x 7 with a queue of 3 on a phone, 9 x 9 with a queue of 4 on a tablet.
     */
    public Game(boolean isTablet) {
        size = isTablet ? 9 : 7;
        maxQueueLength = isTablet ? 4 : 3;
        board = new String[size][size];
        reachedFrom = new int[size * size];
        Arrays.fill(reachedFrom, -1);
    }

    public int getSize() {
        return size;
    }

    public int getMaxQueueLength() {
        return maxQueueLength;
    }

    public int getMaxLetterCount() {
        return size * size;
    }

    public int getLetterCount() {
        int count = 0;
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                if (board[x][y] != null)
                    count++;
        return count;
    }

    public String getLanguage() {
        return language;
    }

    public String getLetterAt(int x, int y) {
        return board[x][y];
    }

    public void setLetterAt(String letter, int x, int y) {
        board[x][y] = letter;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer value) {
        score = value;
    }

    public String getHistory() {
        return history;
    }

    /**
     * The newest entry comes first, one a line.
     */
    public void appendHistory(String entry) {
        history = history.length() == 0 ? entry : entry + "\n" + history;
    }

    public List<String> getQueue() {
        return queue;
    }

    public int getQueueActive() {
        return queueActive;
    }

    /**
     * Kept between 1 and the queue's length.
     */
    public void setQueueActive(int value) {
        queueActive = Math.max(1, Math.min(value, maxQueueLength));
    }

    public int queueActiveAfterWordRemove() {
        return 1;
    }

    /**
     * Tops the queue up with letters drawn by their frequency in the language.
     */
    public void refillQueue() {
        while (queue.size() < maxQueueLength)
            queue.add(Localization.randomLetter(random));
    }

    /**
     * Puts the letter on a random empty cell; does nothing on a full board.
     */
    public void addLetter(String letter) {
        List<Integer> empty = new ArrayList<Integer>();
        for (int i = 0; i < size * size; i++)
            if (board[i % size][i / size] == null)
                empty.add(i);
        if (empty.size() > 0) {
            int cell = empty.get(random.nextInt(empty.size()));
            board[cell % size][cell / size] = letter;
        }
    }

    /**
     * A null language keeps the one in play. The board gets a first drop of letters, so that a
     * move is possible.
     */
    public void newGame(String language) {
        if (language != null)
            this.language = language;
        board = new String[size][size];
        score = 0;
        history = "";
        queue.clear();
        refillQueue();
        queueActive = 1;
        setSelected(-1, -1);
        for (int i = 0; i < maxQueueLength; i++)
            addLetter(Localization.randomLetter(random));
        save();
    }

    public int getSelectedX() {
        return selectedX;
    }

    public int getSelectedY() {
        return selectedY;
    }

    /**
     * Selects the letter at x, y (-1, -1 for none) and works out, breadth first, which empty
     * cells it reaches through empty cells up, down, left and right, so that the first way found
     * to a cell is a shortest one.
     */
    public void setSelected(int x, int y) {
        selectedX = x;
        selectedY = y;
        Arrays.fill(reachedFrom, -1);
        if (x == -1 || y == -1)
            return;
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        LinkedList<Integer> todo = new LinkedList<Integer>();
        todo.add(y * size + x);
        while (!todo.isEmpty()) {
            int from = todo.removeFirst();
            for (int[] step : steps) {
                int nextX = from % size + step[0];
                int nextY = from / size + step[1];
                int next = nextY * size + nextX;
                if (nextX >= 0 && nextX < size && nextY >= 0 && nextY < size
                        && board[nextX][nextY] == null && reachedFrom[next] == -1) {
                    reachedFrom[next] = from;
                    todo.add(next);
                }
            }
        }
    }

    public boolean getMovableAt(int x, int y) {
        return reachedFrom[y * size + x] != -1;
    }

    /**
     * The shortest path from the selected letter to x, y, which must be movable: first a
     * neighbour of the letter, last x, y.
     */
    public List<Integer> getPathTo(int x, int y) {
        List<Integer> path = new ArrayList<Integer>();
        int start = selectedY * size + selectedX;
        for (int cell = y * size + x; cell != start; cell = reachedFrom[cell])
            path.add(0, cell);
        return path;
    }

    /**
     * In each run of letters of a row (left to right) or a column (top to bottom), the longest
     * dictionary word of at least 3 letters.
     */
    public List<WordFound> findWords() {
        List<WordFound> found = new ArrayList<WordFound>();
        for (int line = 0; line < size; line++) {
            findWordsInLine(line, true, found);
            findWordsInLine(line, false, found);
        }
        return found;
    }

    private void findWordsInLine(int line, boolean horizontal, List<WordFound> found) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String letter = horizontal ? board[i][line] : board[line][i];
            sb.append(letter == null ? " " : letter);
        }
        String text = sb.toString();
        int start = 0;
        while (start < size) {
            int end = text.indexOf(' ', start);
            if (end == -1)
                end = size;
            WordFound longest = null;
            for (int length = end - start; length >= MIN_WORD_LENGTH && longest == null; length--) {
                for (int from = start; from + length <= end && longest == null; from++) {
                    String word = text.substring(from, from + length);
                    if (Localization.getWords().contains(word))
                        longest = horizontal
                            ? new WordFound(word, from, line, true)
                            : new WordFound(word, line, from, false);
                }
            }
            if (longest != null)
                found.add(longest);
            start = end + 1;
        }
    }

    public void save() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSTagLanguage, language);
            JSONArray _board = new JSONArray();
            for (int i = 0; i < size * size; i++) {
                String letter = board[i % size][i / size];
                _board.put(letter == null ? "" : letter);
            }
            json.put(JSTagBoard, _board);
            json.put(JSTagQueue, new JSONArray(queue));
            json.put(JSTagQueueActive, queueActive);
            json.put(JSTagScore, score);
            json.put(JSTagHistory, history);
            json.put(JSTagSelectedX, selectedX);
            json.put(JSTagSelectedY, selectedY);
            OutputStreamWriter writer = new OutputStreamWriter(MainActivity.getInstance().openFileOutput(TagGameFile, Context.MODE_PRIVATE));
            writer.write(json.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no saved game or it cannot be read; the game is then left as it was.
     */
    public boolean load() {
        try {
            JSONObject json = Utils.readFileToJSONObject(TagGameFile);
            String[][] _board = new String[size][size];
            JSONArray cells = json.getJSONArray(JSTagBoard);
            for (int i = 0; i < size * size; i++) {
                String letter = cells.getString(i);
                _board[i % size][i / size] = letter.length() == 0 ? null : letter;
            }
            List<String> _queue = new ArrayList<String>();
            JSONArray letters = json.getJSONArray(JSTagQueue);
            for (int i = 0; i < letters.length(); i++)
                _queue.add(letters.getString(i));
            language = json.getString(JSTagLanguage);
            queueActive = json.getInt(JSTagQueueActive);
            score = json.getInt(JSTagScore);
            history = json.getString(JSTagHistory);
            selectedX = json.getInt(JSTagSelectedX);
            selectedY = json.getInt(JSTagSelectedY);
            board = _board;
            queue.clear();
            queue.addAll(_queue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
