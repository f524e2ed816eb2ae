package com.dalsabex.channel.sample;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of the sample channel's steps, in the order they were put, and logs each.
 */
public class TestLog {
    private static final List<TestRecord> RECORDS = new ArrayList<>();

    public static synchronized void put(TestRecord record) {
        RECORDS.add(record);
        Log.d("TestLog", record.name + "=" + record.value);
    }

    public static class TestRecord {
        private final String name;
        private final String value;

        public TestRecord(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
