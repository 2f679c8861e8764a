package com.velrivik.smartbjb.interfaces;

import android.content.Intent;

/**
 * Lets a fragment start activities through its host.
 */
public interface IOnStartActivityListener {

    void onFragmentSA(Intent intent);

    void onFragmentSA(Class<?> cls);

    void onFragmentSA(Intent intent, boolean isFinish);

    void onFragmentSA(Class<?> cls, boolean isFinish);
}
