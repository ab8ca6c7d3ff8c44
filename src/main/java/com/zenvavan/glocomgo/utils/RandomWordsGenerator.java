package com.zenvavan.glocomgo.utils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomWordsGenerator {
    private static volatile RandomWordsGenerator sInstance;

    private List<String> words = new ArrayList<>();


    /**
     * Defines the random number generator used to select random words.
     */
    private Random random = null;


    /**
     * Creates a new random word generator.
     *
     * @param random The random number generator used to generate random words.
     */
    public RandomWordsGenerator(final Random random) {
        this.random = random;

        words = readLines("raw/lorem.txt");
    }

    public static RandomWordsGenerator getInstance() {
        if (sInstance == null) {
            synchronized (RandomWordsGenerator.class) {
                // Checked again under the lock so two threads racing past the first check create
                // only one instance.
                if (sInstance == null) {
                    sInstance = new RandomWordsGenerator(new Random());
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a string of random words.
     *
     * @param minWords The minimum number of words to place withing the string.
     * @param maxWords The maximum words to place within the string.
     * @return Returns a string of random words.
     */
    public String getWords(int minWords, int maxWords) {
        // Get the count of the words to contain withing the string.
        int count = getCount(minWords, maxWords);

        StringBuilder sb = new StringBuilder();

        // Build the string.
        int size = words.size();
        for (int i = 0; i < count; i++) {
            // Needs a non-empty word list whenever count > 0, because nextInt(0) throws
            // IllegalArgumentException.
            sb.append(words.get(random.nextInt(size)));
            sb.append(" ");
        }

        // trim drops the trailing separator; a count of 0 gives "".
        return sb.toString().trim();
    }

    /**
     * Generates the count of terms to place within a string.
     *
     * @param min The minimum result.
     * @param max The maximum result.
     * @return Returns the selected word count.
     */
    private int getCount(int min, int max) {
        // If the min is less than 0, set the min to 0.
        if (min < 0) {
            min = 0;
        }

        // Ensure the max is greater than or equal to min.
        if (max < min) {
            max = min;
        }

        // Result lies in [min, max - 1] when max > min, and is exactly min otherwise; getCount(2,
        // 5) gives 2, 3 or 4.
        return max == min ? min : min + random.nextInt(max - min);
    }


    /**
     * Loads the words from the lorem.txt file located in the raw directory.
     */
    private List<String> readLines(String fileName) {
        List<String> lines = new ArrayList<>();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(App.getInstance().getResources().openRawResource(R.raw.lorem), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, so a blank line becomes an empty word and leaves a double
                // space in the result.
                lines.add(line.trim());
            }
        } catch (IOException e) {
            // A read error is only logged; whatever words were read, possibly none, are kept.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return lines;
    }
}
