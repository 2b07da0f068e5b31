package com.mivazo.bombujmanual;

import java.io.File;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Runs the media site's stand-in (stubs/site) as a process of its own while the app runs in its host:
 * surefire calls this before the first test and after the last.
 */
public class MediaSiteProcess extends RunListener {

    private Process site;

    @Override
    public void testRunStarted(Description description) throws Exception {
        site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/site/MediaSite.java", "stubs/site")
                .redirectErrorStream(true).redirectOutput(new File("target/media-site.log")).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket http = new Socket("127.0.0.1", 80); Socket https = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                if (!site.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the media site's stand-in did not start", notYet);
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void testRunFinished(Result result) {
        site.destroy();
    }
}
