/*
 * Shows inline bot choices as a horizontal list of text-only buttons inside one chat row, and
 * turns a tap into an edit of that row's message. setData replaces the list only for non-null
 * input and refreshes the list. onBindViewHolder sets each title and a click listener. The
 * listener validates both adapter positions and the live chat fragment. It then dims and disables
 * the button and overwrites the parent message content. After 400 ms on the main thread, it
 * re-enables the button and rebinds the parent chat row.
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

public class HorizontalInlineTextOnlyAdapter extends RecyclerView.Adapter<HorizontalInlineTextOnlyAdapter.ViewHolder_TextOnly> {
    private final String TAG = HorizontalInlineTextOnlyAdapter.class.getSimpleName();
    private Context context;
    /**
     * Buttons to display. Only setData assigns this list, and a null argument leaves it unchanged.
     */
    private ArrayList<InlineCode.ElementInline> contents;
    /**
     * The chat row that hosts this list. Its adapter position selects which message a click
     * rewrites.
     */
    private ChatAdapter.ViewHolder_InlineTextOnly parentViewHolder;
    /**
     * Hold the handler and runnable of the most recent click. Each click replaces both.
     */
    private Handler changeContentHandler;
    private Runnable changeContentRunnable;

    public HorizontalInlineTextOnlyAdapter(Context c, ChatAdapter.ViewHolder_InlineTextOnly parentViewHolder)
    {
        context = c;
        this.parentViewHolder = parentViewHolder;
    }
    public void setData(ArrayList<InlineCode.ElementInline> contents)
    {
        // Null is ignored, so the old list and display stay as they were. Otherwise every item is
        // rebound.
        if(contents != null)
        {
            this.contents = contents;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder_TextOnly onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_inline_text_only, parent, false);
        ViewHolder_TextOnly vh = new ViewHolder_TextOnly(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_TextOnly holder, final int position) {
        holder.textInlineTextOnly.setText(contents.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //parent checking
                final int parentPos = parentViewHolder.getAdapterPosition();
                // Both positions are read at click time. If the parent row or this button has
                // NO_POSITION, because it was removed or a layout is pending, the tap does
                // nothing.
                int thisChildPos = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || thisChildPos == RecyclerView.NO_POSITION) {
                    return;
                }

                // A null instance means the chat screen is destroyed. A toast is shown and the
                // model is not touched.
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if(fragment == null)
                {
                    //fragment has been destroyed
                    Toast.makeText(context, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                    return;
                }

                //immediate feedback
                holder.itemView.setClickable(false);
                // The button stays dimmed to 30% and unclickable until the delayed runnable
                // restores it, which blocks repeat taps in between.
                holder.itemView.setAlpha(0.3f);
                //change content in original chat model
                fragment.getArraylist().get(parentPos).content = fragment.createStringGSONDummy();
                // Uses the parentPos captured at click time. It restores the button and tells the
                // chat adapter that row changed, so the new content is rendered.
                changeContentRunnable = new Runnable() {
                    @Override
                    public void run()
                    {
                        holder.itemView.setClickable(true);
                        holder.itemView.setAlpha(1);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                };
                // Posting on the main looper runs the runnable on the UI thread, 400 ms after the
                // tap.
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
    public void onViewDetachedFromWindow(ViewHolder_TextOnly holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the single text view found in the inflated button layout.
     */
    public class ViewHolder_TextOnly extends RecyclerView.ViewHolder
    {
        private TextView textInlineTextOnly;
        public ViewHolder_TextOnly(View itemView) {
            super(itemView);
            textInlineTextOnly = (TextView) itemView.findViewById(R.id.textInlineTextOnly);
        }
    }
}
