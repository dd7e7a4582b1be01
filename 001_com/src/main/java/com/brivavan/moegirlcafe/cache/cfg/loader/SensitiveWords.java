/*
 * Loads a list of banned words from a binary table and checks or masks text against it. load()
 * opens the file, from disk on Windows or from the classpath elsewhere. load(DataInputStream)
 * reads the header and one UTF word per record, trims each word, and publishes the list in the
 * static datas field. The check and mask methods scan that list by plain substring matching, so
 * until a load succeeds they find nothing.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SensitiveWords {
    /**
     * Header column type bytes, one per column, replaced on each parse.
     */
    public static int[] types;
    public static ArrayList<SensitiveWordsBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public SensitiveWords() {
    }

    public static ArrayList<SensitiveWordsBean> load() {
        try {
            DataInputStream carefulread;
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                // Hosts whose os.name starts with "win", ignoring case, read from Statics.resPath.
                // Others read the classpath resource.
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/SensitiveWords.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/SensitiveWords.bin"));
            }

            return load(carefulread);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return datas;
    }

    public static ArrayList<SensitiveWordsBean> load(DataInputStream dis) {
        try {
            ArrayList<SensitiveWordsBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();

            tmp.clear();

            for (int i = 0; i < numRecords; ++i) {

                SensitiveWordsBean data = new SensitiveWordsBean();

                data.Word = dis.readUTF();
                // Leading and trailing whitespace is removed, so " abc " is stored as "abc". A
                // word that trims to empty matches every input in the checks below.
                data.Word = data.Word.trim();  //去掉头尾空格符


                tmp.add(data);

            }

            // The list is replaced only after all words were read.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Case-sensitive substring test against every loaded word. It returns on the first hit, and it
     * throws on a null word once the list is non-empty.
     */
    public static boolean containIllegalWord(String word) {

        for (int i = 0; i < datas.size(); i++) {
            if (word.contains(datas.get(i).Word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 敏感词汇筛查
     * @param word 待筛查的敏感词
     * @return 是否含有敏感词
     */
    public static boolean containIllegalWord(String... word) {

        // The outer loop is over the banned words and the inner loop over the inputs, so the
        // result is true if any input contains any word. A call with exactly one String argument
        // resolves to the non-varargs overload above.
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < word.length; j++) {
                if (word[j].contains(datas.get(i).Word)) {
                    return true;
                }
            }


        }
        return false;
    }


    public static String replaceIllegalWord(String word) {
        // Strips spaces and the listed ASCII and full-width punctuation before matching, so
        // separators inserted between the characters of a banned word do not hide it.
        String temp = word.replace(" ", "").replace("&", "").replace("＆", "")
                .replace(".", "").replace("-", "").replace("+", "").replace("=", "")
                .replace(" ", "").replace("　", "").replace("#", "")
                .replace("＃", "").replace("~", "").replace("～", "").replace(",", "")
                .replace("%", "").replace("％", "").replace("，", "").replace("。", "")
                .replace("（", "").replace("）", "").replace("(", "").replace(")", "")
                .replace(":", "").replace("：", "");

        boolean r = false;

        // Each banned word found in the stripped text is replaced with "***" in list order. A
        // later word is matched against text already masked by earlier ones.
        for (int i = 0; i < datas.size(); i++) {
            if (temp.contains(datas.get(i).Word)) {
                temp = temp.replace(datas.get(i).Word, "***");
                r = true;
            }
        }

        // With words "bc" and input "a b&c", temp is "abc" and becomes "a***", which is returned.
        // When nothing matches, the original input is returned unstripped, so "a b&c" comes back
        // unchanged.
        if (r) {
            return temp;
        }

        return word;
    }

     /**
      * One banned word, holding the trimmed text read from the stream.
      */
     public static class SensitiveWordsBean {


        public String Word;


    }


}
