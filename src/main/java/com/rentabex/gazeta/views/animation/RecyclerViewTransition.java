/*
 * Fades a RecyclerView in with a shared static listener. Below Lollipop start() only reports that
 * the transition is not supported. Otherwise it hides the list, waits for the parent's first
 * layout, begins a Fade on the parent and makes the list visible inside that transition. Every
 * start() replaces the listener, and destroy() clears it so a pending fade no longer calls back.
 */
package com.rentabex.gazeta.views.animation;

import android.content.Context;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.utils.AndroidUtilities;

/**
 * Fades the RecyclerView in once its parent is first laid out (Lollipop and up) and reports
 * the transition's start and end to the listener.
 */
public class RecyclerViewTransition {

    public interface Listener {
        void onRecyclerViewTransitionStart(Transition transition);

        void onRecyclerViewTransitionEnd(Transition transition);

        void onRecyclerViewTransitionNotSupport();
    }

    /**
     * Static, so only the latest start()'s listener receives events, including those of an earlier
     * fade that is still running.
     */
    private static Listener sListener;

    public static void start(Context context, final RecyclerView recyclerView, Listener listener) {
        sListener = listener;
        if (!AndroidUtilities.isLollipop()) {
            // Here the listener is used directly and must not be null, and the list's visibility
            // is left unchanged.
            listener.onRecyclerViewTransitionNotSupport();
            return;
        }
        // The parent must be a ViewGroup, because it becomes the transition's scene root.
        final ViewGroup sceneRoot = (ViewGroup) recyclerView.getParent();
        // Hiding the list first gives the fade an invisible-to-visible change to animate.
        recyclerView.setVisibility(View.INVISIBLE);
        sceneRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes this run once, on the parent's first layout.
                sceneRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Fade fade = new Fade(Fade.IN);
                fade.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        if (sListener != null)
                            sListener.onRecyclerViewTransitionStart(transition);
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        if (sListener != null)
                            sListener.onRecyclerViewTransitionEnd(transition);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                        // A cancelled fade is reported as an end, so the listener always gets its
                        // end call.
                        onTransitionEnd(transition);
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                    }
                });
                // beginDelayedTransition records the scene before the visibility change on the
                // next line, and that change is what fades in.
                TransitionManager.beginDelayedTransition(sceneRoot, fade);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void destroy() {
        sListener = null;
    }
}
