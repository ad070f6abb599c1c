/*
 * Renders a chat message of a type with no dedicated holder, using a fixed layout and doing no
 * inflation or binding of its own.
 */
package me.gold.day.android.function.p2pmessage.viewholder;

import cn.calrenor.day.model.ResourceIds;

public class MsgViewHolderUnknown extends MsgViewHolderBase{

    public MsgViewHolderUnknown() {}

    @Override
    protected int getContentResId() {
        return ResourceIds.LayoutRes.nim_message_item_unknown;
    }

    @Override
    protected void inflateContentView() {
    }


    @Override
    protected void bindContentView() {
    }
}
