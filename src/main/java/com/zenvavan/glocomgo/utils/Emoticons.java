/*
 * Turns text emoticons into emoji. The private constructor fills the static map from emoticon to
 * emoji string and compiles one regex that alternates over every key. emojify runs that regex over
 * the input and swaps each match for its mapped emoji. Both statics are set when the class first
 * creates its single instance, and emojify reads them through getInstance.
 */
package com.zenvavan.glocomgo.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emoticons {

    /**
     * Public and static but written only by the constructor; changing it afterwards does not
     * change the compiled pattern.
     */
    public static Map<String, String> data;
    public static Pattern emoticonRegexPattern;

    private static final Emoticons ourInstance = new Emoticons();

    public static Emoticons getInstance() {
        return ourInstance;
    }

    private Emoticons() {
        data = new HashMap<>();

        data.put(":D", "\uD83D\uDE04");
        data.put(":-D", "\uD83D\uDE04");
        data.put("=-D", "\uD83D\uDE04");

        data.put(":)", "\uD83D\uDE03");
        data.put(":]", "\uD83D\uDE03");
        data.put(":-)", "\uD83D\uDE03");
        data.put(":-]", "\uD83D\uDE03");

        data.put(";)", "\uD83D\uDE09");
        data.put(";]", "\uD83D\uDE09");
        data.put(";D", "\uD83D\uDE09");
        data.put(";-)", "\uD83D\uDE09");

        data.put(":*", "\uD83D\uDE17");
        data.put(":-*", "\uD83D\uDE17");

        data.put(";p", "\uD83D\uDE1C");
        data.put(";P", "\uD83D\uDE1C");
        data.put(";d", "\uD83D\uDE1C");
        data.put(";-p", "\uD83D\uDE1C");
        data.put(";-P", "\uD83D\uDE1C");

        data.put("xP", "\uD83D\uDE1D");
        data.put("x-p", "\uD83D\uDE1D");
        data.put("x-P", "\uD83D\uDE1D");
        data.put("x-d", "\uD83D\uDE1D");
        data.put("Xp", "\uD83D\uDE1D");
        data.put("Xd", "\uD83D\uDE1D");
        data.put("X-p", "\uD83D\uDE1D");
        data.put("X-P", "\uD83D\uDE1D");
        data.put("X-d", "\uD83D\uDE1D");

        data.put(":p", "\uD83D\uDE1B");
        data.put(":P", "\uD83D\uDE1B");
        data.put(":-p", "\uD83D\uDE1B");
        data.put(":-P", "\uD83D\uDE1B");

        data.put(":,(", "\uD83D\uDE22");
        data.put(":,[", "\uD83D\uDE22");
        data.put(":,|", "\uD83D\uDE22");
        data.put(":,-(", "\uD83D\uDE22");
        data.put(":,-[", "\uD83D\uDE22");
        data.put(":,-|", "\uD83D\uDE22");
        data.put(":'(", "\uD83D\uDE22");
        data.put(":'[", "\uD83D\uDE22");
        data.put(":'|", "\uD83D\uDE22");
        data.put(":'-(", "\uD83D\uDE22");
        data.put(":'-[", "\uD83D\uDE22");
        data.put(":'-|", "\uD83D\uDE22");

        data.put(":'D", "\uD83D\uDE02");

        data.put(":,'(", "\uD83D\uDE2D");
        data.put(":,'[", "\uD83D\uDE2D");
        data.put(":,'-(", "\uD83D\uDE2D");
        data.put(":,'-[", "\uD83D\uDE2D");
        data.put(":',(", "\uD83D\uDE2D");
        data.put(":',[", "\uD83D\uDE2D");
        data.put(":',-(", "\uD83D\uDE2D");
        data.put(":',-[", "\uD83D\uDE2D");

        data.put(",:)", "\uD83D\uDE05");
        data.put(",:(", "\uD83D\uDE13");
        data.put(",:[", "\uD83D\uDE13");
        data.put(",:-(", "\uD83D\uDE13");
        data.put(",:-[", "\uD83D\uDE13");
        data.put(",=(", "\uD83D\uDE13");
        data.put(",=[", "\uD83D\uDE13");
        data.put(",=-(", "\uD83D\uDE13");
        data.put(",=-[", "\uD83D\uDE13");
        data.put("':(", "\uD83D\uDE13");
        data.put("':[", "\uD83D\uDE13");
        data.put("':-(", "\uD83D\uDE13");
        data.put("':-[", "\uD83D\uDE13");

        data.put(":@", "\uD83D\uDE21");
        data.put(":-@", "\uD83D\uDE21");
        data.put("=@", "\uD83D\uDE21");
        data.put("=-@", "\uD83D\uDE21");

        data.put("x)", "\uD83D\uDE06");
        data.put("x]", "\uD83D\uDE06");
        data.put("xD", "\uD83D\uDE06");

        data.put("8)", "\uD83D\uDE0E");

        data.put(":(", "\uD83D\uDE26");
        data.put(":[", "\uD83D\uDE26");
        data.put(":-(", "\uD83D\uDE26");
        data.put(":-[", "\uD83D\uDE26");

        data.put(":o", "\uD83D\uDE2E");
        data.put(":O", "\uD83D\uDE2E");
        data.put(":0", "\uD83D\uDE2E");
        data.put(":-o", "\uD83D\uDE2E");
        data.put(":-O", "\uD83D\uDE2E");
        data.put(":-0", "\uD83D\uDE2E");

        data.put(":|", "\uD83D\uDE10");
        data.put(":-|", "\uD83D\uDE10");

        data.put(":/", "\uD83D\uDE15");
        data.put(":\\", "\uD83D\uDE15");
        data.put(":-/", "\uD83D\uDE15");
        data.put(":-\\", "\uD83D\uDE15");

        data.put(":-", "\uD83D\uDE36");

        data.put("<3", "\u2764\uFE0F");
        data.put("<\\3", "\uD83D\uDC94");
        data.put("</3", "\uD83D\uDC94");

        // Keys come from a HashMap, so their starting order is unspecified; the loop below
        // reorders them because a regex alternation takes the first alternative that matches at a
        // position, not the longest.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : data.entrySet()) { keys.add(entry.getKey());}

        // move keys that contain another key in front of it, so longer emoticons match first
        for(int i=0; i<keys.size(); i++) {
            for(int j=i+1; j<keys.size(); j++){
                String current = keys.get(i);
                String other = keys.get(j);
                if(other.contains(current)){
                    keys.remove(j);
                    keys.add(i,other);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if ( builder.length() != 0 ) {
                builder.append("|");
            }

            // Each key is quoted so characters like ), [, | and \ match literally. The prefix
            // group lets an emoticon match only at the start of input or after whitespace; nothing
            // is checked after it, so ":)x" still matches.
            builder.append("(^|\\s)(" + Pattern.quote(key) + ")");
        }

        emoticonRegexPattern = Pattern.compile(builder.toString());

    }

    public static String emojify(String input) {
        Pattern pattern = Emoticons.getInstance().emoticonRegexPattern;
        Map<String, String> emoticonsData = Emoticons.getInstance().data;

        Matcher match = pattern.matcher(input);
        StringBuffer buf = new StringBuffer();

        while (match.find()) {
            // The whole match can include the one whitespace character before the emoticon. For
            // "hi :-)" it is " :-)", the strip leaves ":-)", and the map lookup gives the emoji.
            final String s = match.group();
            // strip the leading whitespace captured by the pattern
            final String only = s.replaceAll("^\\s", "");
            final String replaced = only != null ? emoticonsData.get(only) : null;
            if ( replaced != null ) {
                // Replacing inside s keeps the leading whitespace, so "hi :-)" becomes "hi "
                // followed by the emoji.
                match.appendReplacement(buf, s.replace(only, replaced));
            }else {
                // The matched text is put back unchanged when no mapping is found.
                match.appendReplacement(buf, s);
            }
        }

        // Copies the text after the last match; without this the tail of the input would be
        // dropped.
        match.appendTail(buf);
        return buf.toString();
    }
}
