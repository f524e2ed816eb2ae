package com.elnorix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/** Shared waiting and output capture for the elnorix tests. */
public final class ElnorixTests {

    private ElnorixTests() {}

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    public static void awaitMain(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Copies System.out into a buffer while it is open. */
    public static final class Output implements AutoCloseable {
        private final PrintStream original = System.out;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public Output() {
            System.setOut(new PrintStream(buffer, true));
        }

        public String text() {
            return buffer.toString();
        }

        @Override
        public void close() {
            System.setOut(original);
            original.print(text());
        }
    }
}
