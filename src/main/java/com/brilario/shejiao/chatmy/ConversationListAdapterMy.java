/*
 * Subclass of RongIM's ConversationListAdapter that only passes the context to its parent.
 */
package com.brilario.shejiao.chatmy;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListAdapterMy extends ConversationListAdapter {


    public ConversationListAdapterMy(Context context) {
        super(context);
    }
}
