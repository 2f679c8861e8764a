/*
 * Base for the app's fragments. It inflates a layout id chosen by the subclass and, while
 * attached, holds the host activity as its start-activity listener.
 */
package com.velrivik.smartbjb.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrivik.smartbjb.interfaces.IOnStartActivityListener;

/**
 * Fragment 基类: inflates the given layout and keeps the host as saListener when it can start
 * activities.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected IOnStartActivityListener saListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves saListener null, so callers must
        // check it first.
        if (context instanceof IOnStartActivityListener) {
            saListener = (IOnStartActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment stops reaching a host it has left.
        saListener = null;
    }

    /**
     * An overload, not an override: subclasses call it from their own onCreateView. attachToRoot
     * is false because the fragment manager adds the view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onClick(View v) {
    }
}
