/*
 * Runs only StartApp.start through JUnitCore, prints each failure's stack trace to standard error
 * and exits with 0 on success or 1 otherwise, so a script can test the outcome.
 */
package com.melveria.wabi.wad;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/** A plain main(): Robolectric only runs behind a JUnit runner, so drive StartApp through JUnitCore. */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Request.method(StartApp.class, "start"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
