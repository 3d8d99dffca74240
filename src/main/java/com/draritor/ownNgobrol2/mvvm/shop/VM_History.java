/*
 * Binding model for one shop history entry that holds a History and gives two click listeners: one
 * opens the transaction detail by its trxId, the other opens the receipt screen with the whole
 * entry. Both read the history field at click time, so setHistory also redirects listeners already
 * handed out.
 */
package com.draritor.ownNgobrol2.mvvm.shop;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopDetailHistory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopStruk;
import com.ralretra.shop.model.response.History;

public final class VM_History extends BaseObservable {
    private Context context;
    private History history;

    public VM_History(Context context, History history) {
        this.context = context;
        this.history = history;
    }

    public void setHistory(History history) {
        this.history = history;
        // Notifying after the assignment lets bound views read the replaced entry.
        notifyPropertyChanged(2);
    }

    @Bindable
    public History getHistory() {
        return history;
    }

    public View.OnClickListener onClickHistory() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(Act_ShopDetailHistory.getStartIntent(context, history.trxId));
            }
        };
    }

    public View.OnClickListener onClickStrukPreview() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(Act_ShopStruk.getStartIntent(context, history));
            }
        };
    }
}
