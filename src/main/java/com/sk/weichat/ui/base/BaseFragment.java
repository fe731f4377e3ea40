/*
 * Keeps one inflated root view for the fragment's lifetime, so a view that is destroyed and
 * rebuilt reuses its views instead of inflating again. onCreateView decides whether the root is
 * new, onViewCreated forwards that flag to the subclass hook and runs initViews and initData only
 * for a new root, and onResume calls lazyLoad once per fragment instance. The session is fetched
 * in onAttach, so it is available from attachment on.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the session as {@code coreManager}, one root view inflated from
 * getLayoutId() and kept, and the hooks the fragments override: onViewCreated, then initViews and
 * initData on a new root view, and lazyLoad on the first resume.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected ApiConfig coreManager;
    private View rootView;
    private boolean rootViewIsNew;
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected void onViewCreated(Bundle savedInstanceState, boolean rootViewIsNew) {
    }

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState, boolean isFirstInit) {
    }

    protected void lazyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        coreManager = ApiConfig.getInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Computed here and read in onViewCreated, which the framework calls after this method
        // returns.
        rootViewIsNew = rootView == null;
        // On reuse, the root is first detached from its old container, because a view that still
        // has a parent cannot be added to another.
        if (rootViewIsNew) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(savedInstanceState, rootViewIsNew);
        if (rootViewIsNew) {
            initViews();
            initData(savedInstanceState, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is never reset, so lazyLoad runs on the first resume only, not after later
        // pause and resume cycles.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    public <T extends View> T findViewById(int id) {
        // Searches the kept root rather than getView(), so it may only be called after
        // onCreateView has inflated it.
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
