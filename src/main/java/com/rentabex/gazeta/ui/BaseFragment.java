/*
 * Base fragment for screens hosted by an activity that implements IBaseActivityNavigation and
 * IHasComponent. The fragment is retained across configuration changes and adds items to the
 * options menu. onAttach records the host for navigation. It offers toast and Snackbar helpers and
 * getComponent for dependency injection, and present opens a news page through navigation id 0.
 * Activity results are forwarded to child fragments, and the subclass-held rootView is detached
 * from its parent in onDestroyView.
 */
package com.rentabex.gazeta.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.IHasComponent;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.views.IBaseActivityNavigation;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Removed from its parent and cleared in onDestroyView when it has a parent, and cleared again
     * in onDestroy.
     */
    public View rootView;
    public Bundle mSavedInstanceState;
    public Activity activity;
    public IBaseActivityNavigation baseActivityNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation. onAttach then runs again with the new
        // activity and refreshes the host fields.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity does not implement
        // IBaseActivityNavigation.
        if (context instanceof Activity) {
            activity = (Activity) context;
            baseActivityNavigation = (IBaseActivityNavigation) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the saved state for subclasses that read it after onCreateView.
        mSavedInstanceState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // BaseActivity has already inflated menu_main into this menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void enableOptionButton(int buttonId, Menu menu) {
        MenuItem item = menu.findItem(buttonId);
        if (item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nested fragments do not get results from the host directly, so each level passes them
        // down.
        callOnActivityResultOnChildFragments(this, requestCode, resultCode, data);
    }

    /**
     * Each child that is attached and not being removed gets the result. If a child is itself a
     * BaseFragment, its onActivityResult calls this again, so the result reaches every nesting
     * depth.
     */
    public static void callOnActivityResultOnChildFragments(Fragment fragment, int requestCode, int resultCode, Intent data) {
        FragmentManager fm = fragment.getChildFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment childFragment : fragments) {
                // Entries in the fragment list can be null
                if (childFragment == null || childFragment.isDetached() || childFragment.isRemoving()) {
                    continue;
                }
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The host activity must implement IHasComponent. The cast through componentType fails if the
     * host's component is of another type.
     */
    @SuppressWarnings("unchecked")
    protected <T> T getComponent(Class<T> componentType) {
        return componentType.cast(((IHasComponent<T>) getActivity()).getComponent());
    }

    public void toast(String text){
        View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, null);

        TextView tv_message = layout.findViewById(R.id.message);
        tv_message.setText(text);

        // Long duration, using the same custom view_toast layout as BaseActivity.toast.
        Toast toast = new Toast(getActivity());

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void snack(String message, String action, View.OnClickListener actionListener){

        // The Snackbar is anchored to the host's coordinatorLayout when present, or else to the
        // window's content view. The action is added only when both the label and the listener are
        // non-null.
        Snackbar snackbar = Snackbar.make(getContentRoot(), message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.RED);
        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextSize(16);

        if(actionListener != null && action != null){
            snackbar.setAction(action, actionListener);
        }
        snackbar.show();
    }

    public ViewGroup getContentRoot() {
        ViewGroup localView = getActivity().findViewById(R.id.coordinatorLayout);
        if (localView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                localView = getActivity().findViewById(android.R.id.content);
            } else {
                localView = getActivity().findViewById(R.id.action_bar_activity_content);
            }
        }
        return localView;
    }

    /**
     * Puts the news under the "serializable" key that BaseActivity.setNavigationItem reads for id
     * 0, which opens an HTML or native page. With a null news, or before attachment, nothing
     * happens.
     */
    public void present(final NewsList.News news) {
        if (news != null && baseActivityNavigation != null) {
            Bundle args = new Bundle();
            args.putSerializable("serializable", news);
            baseActivityNavigation.setNavigationItem(0, args);
        }
    }

    @Override
    public void onDestroyView() {
        // A View that still has a parent cannot be added to another container, so the view is
        // detached first.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        rootView = null;
        super.onDestroy();
    }
}
