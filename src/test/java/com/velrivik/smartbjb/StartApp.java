package com.velrivik.smartbjb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velrivik.smartbjb.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: Robolectric creates XApp from the manifest with the stand-ins (native library
 * shadows, xlink devices, the cloud server on loopback), launches StartActivity and prints the screen it reaches.
 * Run with: mvn -q test-compile exec:exec
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @BeforeClass
        public static void startCloud() throws Exception {
            CloudServer cloud = new CloudServer(0);
            cloud.start();
            System.setProperty("xlink.api.url", cloud.getBaseUrl());
        }

        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            // The person answers the storage permission dialog with "allow".
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
            System.out.println("Started: " + splash.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Screen reached: "
                    + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
        }
    }
}
