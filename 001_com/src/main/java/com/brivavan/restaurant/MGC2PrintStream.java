/*
 * Keeps the strings passed to print(String) and println(String) in a static list that every
 * instance shares. These two overloads do not write them to the file.
 */
package com.brivavan.restaurant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;

public class MGC2PrintStream extends PrintStream {
    public static ArrayList<String> logs = new ArrayList<String>();

    public MGC2PrintStream(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public void println(String x) {
        logs.add(x);
        // Trimming from the front drops the oldest entries, so at most 50 remain.
        while (logs.size() > 50) {
            logs.remove(0);
        }
    }

    @Override
    public void print(String x) {
        logs.add(x);
        while (logs.size() > 50) {
            logs.remove(0);
        }
    }
}
