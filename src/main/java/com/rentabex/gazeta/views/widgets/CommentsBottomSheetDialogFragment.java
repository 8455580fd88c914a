/*
 * Shows an article's comments in a bottom sheet and posts new ones. onCreateView takes the News
 * from the arguments, marks each comment with the comment view type and hands the same comments
 * list to the adapter. send() posts a form with OkHttp, which calls back on a background thread.
 * The reply is parsed there with Gson and passed through a main-looper Handler to addComment,
 * which appends to the shared list and notifies the adapter. active is true from show() until
 * onDismiss().
 */
package com.rentabex.gazeta.views.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.views.PageView;
import com.rentabex.gazeta.views.adapters.ListAdapter;
import com.rentabex.gazeta.views.adapters.ListFragmentAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The comments of the article in the "serializable" arg, with an input to add one.
 * A signed-in user's comment is posted to the API; a signed-out user is sent to
 * the callback's startProfile().
 */
public class CommentsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** The API's answer to a new comment: {"data": comment}. */
    static class CommentAnswer {
        /**
         * The new comment as parsed from the reply, to be appended by addComment.
         */
        NewsList.Comments data;
    }

    /**
     * One client per dialog, and enqueue runs its requests and callbacks on OkHttp's own threads.
     */
    final OkHttpClient client = new OkHttpClient();
    /**
     * Hands reply results back to the main thread, where the adapter and views may be touched.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Its comments list also backs the adapter, so the list must be changed only through
     * addComment.
     */
    NewsList.News news;
    ListFragmentAdapter<NewsList.Comments> adapter;
    EditText commentInput;
    PageView<?> callback;
    DialogInterface.OnDismissListener dialogCallback;
    /**
     * Set by show() before the dialog appears and cleared in onDismiss(), and isActive() returns
     * it.
     */
    boolean active;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        // The article must be passed under the key "serializable".
        news = (NewsList.News) getArguments().getSerializable("serializable");
        // A null list is replaced by an empty one so the adapter and addComment always share a
        // list object.
        if (news.comments == null) {
            news.comments = new ArrayList<>();
        }
        for (NewsList.Comments comment : news.comments) {
            // Each comment is tagged with VIEW_COMMENT so ListAdapter draws it as a comment row.
            comment.adapterType = ListAdapter.VIEW_COMMENT;
        }
        // The adapter gets the same list instance, so adding to news.comments plus a notify call
        // updates the screen.
        adapter = new ListFragmentAdapter<>(news.comments);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        commentInput = view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    void send() {
        // A signed-out user is sent to the profile screen instead, no request is made and the
        // typed text stays.
        if (!GazetaApp.isLogin()) {
            if (callback != null) {
                callback.startProfile();
            }
            return;
        }
        String text = commentInput.getText().toString().trim();
        // Text that is empty after trimming, such as spaces only, is not sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The URL is the domain plus buildApiUrl("comments/"), and the form carries the article
        // id, the auth token and the trimmed text.
        Request request = new Request.Builder()
                .url(GazetaApp.config.domain + GazetaApp.buildApiUrl("comments/"))
                .post(new FormBody.Builder()
                        .add("news_id", String.valueOf(news.id))
                        .add("token", GazetaApp.getAuthToken())
                        .add("txt", text)
                        .build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx reply.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // The body is read and parsed on OkHttp's thread, and only the result goes to
                    // the main thread.
                    final CommentAnswer answer = new Gson().fromJson(body.string(), CommentAnswer.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addComment(answer.data);
                        }
                    });
                }
            }
        });
    }

    void addComment(NewsList.Comments comment) {
        // The new comment gets the same view type as the ones loaded in onCreateView.
        comment.adapterType = ListAdapter.VIEW_COMMENT;
        news.comments.add(comment);
        // The position is the last index after the append: with 5 comments the new one goes in at
        // 5.
        adapter.notifyItemInserted(news.comments.size() - 1);
        // The input is cleared only after a successful reply, so a failed send keeps the text.
        clearInputComment();
    }

    public void clearInputComment() {
        // commentInput is null once the view is destroyed, so a late reply skips clearing it.
        if (commentInput != null) {
            commentInput.setText("");
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setCallback(PageView<?> callback) {
        this.callback = callback;
    }

    public void setDialogCallback(DialogInterface.OnDismissListener dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Setting the flag before super.show() makes isActive() true while the dialog is still
        // being shown.
        active = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is cleared before dialogCallback runs, so that listener already sees isActive()
        // as false.
        active = false;
        if (dialogCallback != null) {
            dialogCallback.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the field lets clearInputComment tell that the view is gone.
        commentInput = null;
    }
}
