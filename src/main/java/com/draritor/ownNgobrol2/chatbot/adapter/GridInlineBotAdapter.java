/*
 * Shows inline bot choices as tappable text cells nested inside one chat row, and turns a tap into
 * a change to that chat row. setData supplies the elements, and onBindViewHolder writes each
 * element's title and attaches a click listener. On a click, the listener reads the parent row's
 * position and this cell's position, then gets the live chat fragment. It replaces the parent
 * message's content in the fragment's list and dims and disables the tapped cell. About 400 ms
 * later, on the main thread, it restores the cell and asks the chat adapter to rebind the parent
 * row.
 */
package com.draritor.ownNgobrol2.chatbot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import java.util.ArrayList;

public class GridInlineBotAdapter extends RecyclerView.Adapter<GridInlineBotAdapter.ViewHolder_InlineBot> {
    private final String TAG = GridInlineBotAdapter.class.getSimpleName();
    private Context context;
    /**
     * Elements to display. Only setData assigns this list, and getItemCount reads its size.
     */
    private ArrayList<InlineCode.ElementInline> contents;
    /**
     * The chat row that hosts this grid. At click time, its adapter position is the index of the
     * message to rewrite in the fragment's chat list.
     */
    private ChatAdapter.ViewHolder_InlineBot parentViewHolder;
    /**
     * Hold the handler and runnable of the most recent click. Each click replaces both.
     */
    private Handler changeContentHandler;
    private Runnable changeContentRunnable;
    public GridInlineBotAdapter(Context context, ChatAdapter.ViewHolder_InlineBot parentViewHolder)
    {
        this.context = context;
        this.parentViewHolder = parentViewHolder;
    }
    /**
     * A null argument keeps the current list. This method does not call any notify method itself.
     */
    public void setData(ArrayList<InlineCode.ElementInline> data)
    {
        if(data != null)
        {
            contents = data;
        }
    }
    @Override
    public ViewHolder_InlineBot onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_inline_chat_bot, parent, false);
        ViewHolder_InlineBot vh = new ViewHolder_InlineBot(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_InlineBot holder, final int position) {
        holder.text.setText(contents.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read when the click happens rather than when the cell is bound,
                // because rows can move after binding. NO_POSITION for either one means the holder
                // is removed or a layout is pending, so the tap is ignored.
                final int parentPos = parentViewHolder.getAdapterPosition();
                int thisChildPos = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || thisChildPos == RecyclerView.NO_POSITION) {
                    return;
                }
                // getInstance returning null means the chat screen is gone. A toast is shown and
                // the model is left unchanged.
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if(fragment == null)
                {
                    //fragment has been destroyed
                    Toast.makeText(context, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                    return;
                }

                //immediate feedback
                fragment.getArraylist().get(parentPos).content = fragment.createStringGSONDummy();
                // The message content has just been replaced in the model. Dimming the cell to 30%
                // alpha and disabling clicks shows the tap was taken and blocks repeat taps until
                // the runnable restores it.
                holder.itemView.setClickable(false);
                holder.itemView.setAlpha(0.3f);
                // parentPos is captured at click time. The runnable rebinds exactly that chat row,
                // which then renders the replaced content.
                changeContentRunnable = new Runnable() {
                    @Override
                    public void run()
                    {
                        holder.itemView.setClickable(true);
                        holder.itemView.setAlpha(1);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                };
                // The handler uses the main looper, so the view and adapter updates in the
                // runnable run on the UI thread after the 400 ms delay.
                changeContentHandler = new Handler(Looper.getMainLooper());
                changeContentHandler.postDelayed(changeContentRunnable, 400);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder_InlineBot holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Caches the single title view looked up from the inflated cell layout.
     */
    public class ViewHolder_InlineBot extends RecyclerView.ViewHolder
    {
        private TextView text;
        public ViewHolder_InlineBot(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textInlineTextOnly);
        }
    }


}
