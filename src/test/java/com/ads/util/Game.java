package com.ads.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side for the tests: its activity, the config server stand-in and what reached it.
 */
class Game {
    static Activity activity() {
        // setup runs create, start and resume. The LinearLayout set after it is what FacebookTest
        // uses as the parent layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new LinearLayout(activity));
        return activity;
    }

    /** The config server stand-in at the config_server setting's port, serving the given JSON. */
    static HttpServer server(Activity activity, String json) throws Exception {
        // ConfigServer.start serves a file, so the JSON is written to a temporary one that is
        // removed at exit.
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes("UTF-8"));
        // Listens on config_server's port so the wrappers' requests reach it; any earlier server
        // must be stopped first.
        return ConfigServer.start(Uri.parse(activity.getString(R.string.config_server)).getPort(), data);
    }

    /** Runs the main looper, as the game would, until done holds or five seconds have passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds. A timeout returns quietly and leaves the
        // failure to the caller's asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The sleep gives RemoteConfig's worker thread time to answer before the looper is
            // idled.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages that reached the game through the Unity engine. */
    static List<String> messages() {
        return logs("UnityPlayer");
    }
}
