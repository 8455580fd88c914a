// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog (no Facebook app here):
// shows the system share chooser (ACTION_SEND) with the link's title, description and URL.
package com.facebook.share.widget;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Fragment fragment;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void show(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        send.putExtra(Intent.EXTRA_TEXT, content.getContentDescription() + "\n" + content.getContentUrl());
        fragment.startActivity(Intent.createChooser(send, content.getContentTitle()));
    }
}
