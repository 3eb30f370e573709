/*
 * Keeps the running application in a static field so code without a context can reach it, and
 * builds the folder that saved pictures and GIFs go into.
 */
package com.valdania.edit;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getContext returns null until the application's onCreate has run.
        context = this;
    }

    /**
     * The folder in the shared pictures that every saved work goes into; created on first use.
     */
    public String getSavePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getPackageName());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getSaveDir() {
        // Adds a trailing separator so a file name can be appended directly.
        return getSavePath() + File.separator;
    }
}
