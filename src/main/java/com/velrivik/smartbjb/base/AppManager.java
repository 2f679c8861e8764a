package com.velrivik.smartbjb.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every BaseActivity between its onCreate and onDestroy, so screens can be closed from
 * elsewhere.
 */
public class AppManager {

    private static AppManager instance;

    private List<Activity> activityList = new ArrayList<Activity>();

    public static AppManager getInstance() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity of exactly this class. A copy is walked, so the caller may
     * finish itself this way.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }
}
