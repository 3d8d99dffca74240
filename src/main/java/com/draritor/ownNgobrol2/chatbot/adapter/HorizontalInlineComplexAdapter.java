/*
 * Shows inline bot choices as horizontally scrolled cards (image, header, two subtext lines)
 * inside one chat row, and turns a tap into a change to that row. setData replaces the list and
 * refreshes every card. onBindViewHolder starts a Glide image load and sets the texts. A click
 * checks that both the parent row and the card still have adapter positions, and that the chat
 * fragment is alive. It then dims and disables the card and writes replacement content into the
 * parent message. After 400 ms on the main thread, it re-enables the card and rebinds the parent
 * chat row.
 */
package com.draritor.ownNgobrol2.chatbot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import java.util.ArrayList;

public class HorizontalInlineComplexAdapter extends RecyclerView.Adapter<HorizontalInlineComplexAdapter.ViewHolder_InlineCode> {
    private final String TAG = HorizontalInlineComplexAdapter.class.getSimpleName();
    private Context context;
    /**
     * Cards to display. After the first setData call this is never null, so getItemCount then
     * returns at least zero.
     */
    private ArrayList<InlineCode.ElementInline> contents;
    /**
     * The chat row that hosts this list. Its adapter position is the message index rewritten on a
     * click.
     */
    private ChatAdapter.ViewHolder_InlineComplex parentViewHolder;
    /**
     * Hold the handler and runnable of the most recent click. Each click replaces both.
     */
    private Handler changeContentHandler;
    private Runnable changeContentRunnable;

    public HorizontalInlineComplexAdapter(Context context, ChatAdapter.ViewHolder_InlineComplex parentViewHolder)
    {
        this.context = context;
        this.parentViewHolder = parentViewHolder;
    }
    public void setData(ArrayList<InlineCode.ElementInline> list)
    {
        // Null becomes an empty list, so the row shows no cards. notifyDataSetChanged then rebinds
        // everything against the new list.
        contents = list == null ? new ArrayList<InlineCode.ElementInline>() : list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder_InlineCode onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_inline_complex, parent, false);
        ViewHolder_InlineCode vh = new ViewHolder_InlineCode(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_InlineCode holder, final int position)
    {
        final InlineCode.ElementInline temp = contents.get(position);
        // Glide shows the placeholder drawable until the image at image_url loads. It then
        // cross-fades in a center-cropped copy. Loading into holder.image replaces any request
        // left on a recycled view.
        Glide.with(context).load(temp.image_url).centerCrop().placeholder(R.drawable.image_preload_light).crossFade().into(holder.image);
        holder.headerText.setText(temp.title);
        holder.subtext1.setText(temp.subtitle);
        holder.subtext2.setText(temp.subtitle);
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Positions are checked at click time because rows can move or be removed after
                // binding. NO_POSITION for either the parent row or this card ignores the tap.
                final int parentPos = parentViewHolder.getAdapterPosition();
                int thisChildPos = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || thisChildPos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A null instance means the chat screen is destroyed. The user sees a toast and no
                // model change happens.
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if(fragment == null)
                {
                    //fragment has been destroyed
                    Toast.makeText(context, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                    return;
                }
                //immediate feedback
                holder.itemView.setClickable(false);
                // The card stays at 30% alpha and unclickable until the delayed runnable runs.
                holder.itemView.setAlpha(0.3f);
                // Replaces the stored content of the parent message at parentPos. The chat adapter
                // learns of this only when the runnable calls notifyItemChanged.
                fragment.getArraylist().get(parentPos).content = fragment.createStringGSONDummy();
                // Restores the card and rebinds the captured parent position, so the parent row
                // redraws with the new content.
                changeContentRunnable = new Runnable() {
                    @Override
                    public void run()
                    {
                        holder.itemView.setClickable(true);
                        holder.itemView.setAlpha(1);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                };
                // The main-looper handler keeps the view and adapter calls on the UI thread, 400
                // ms after the tap.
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
    public void onViewDetachedFromWindow(ViewHolder_InlineCode holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Caches the image, header and two subtext views found in the inflated card layout.
     */
    public class ViewHolder_InlineCode extends RecyclerView.ViewHolder
    {
        private ImageView image;
        private TextView headerText;
        private TextView subtext1;
        private TextView subtext2;
        public ViewHolder_InlineCode(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageContentInline);
            headerText = (TextView) itemView.findViewById(R.id.textHeader);
            subtext1 = (TextView) itemView.findViewById(R.id.subtext1);
            subtext2 = (TextView) itemView.findViewById(R.id.subtext2);
        }
    }

}
