package com.ralvolix.mposplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Events that callbacks record on the main thread, taken in order while the test runs its looper. */
public class LooperEvents {
    private final List<String> events = new ArrayList<>();

    /** Runs the main looper until done holds, while background work goes on (20 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public void add(String event) {
        events.add(event);
    }

    /** The next event, running the main looper until one arrives (20 s at most, else "nothing"). */
    public String next() throws InterruptedException {
        waitFor(() -> !events.isEmpty());
        return events.isEmpty() ? "nothing" : events.remove(0);
    }
}
