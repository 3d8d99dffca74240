/*
 * Translates between data binding identifiers for six layouts. A layout resource id picks the
 * generated binding class whose static bind attaches to an inflated view. A layout tag string
 * resolves back to that resource id, and an integer variable id resolves to its variable name. The
 * layout switch and the tag lookup cover the same six layouts, so adding a layout means adding a
 * case to each, and the name table must stay in step with the BR ids.
 */
package android.databinding;

import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.databinding.ActivityInsurancePolisDetailBinding;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.databinding.ItemListHistoryBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentHeaderBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPaymentItemBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPolisBinding;

class DataBinderMapper {

    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each case passes the view and the component to the matching generated bind method. A layout
     * id outside the six returns null, so callers must handle getting no binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_insurance_polis_detail: {
                return ActivityInsurancePolisDetailBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_shop_detail_history: {
                return ActivityShopDetailHistoryBinding.bind(view, bindingComponent);
            }
            case R.layout.item_list_history: {
                return ItemListHistoryBinding.bind(view, bindingComponent);
            }
            case R.layout.item_list_payment_header: {
                return ItemListPaymentHeaderBinding.bind(view, bindingComponent);
            }
            case R.layout.item_list_payment_item: {
                return ItemListPaymentItemBinding.bind(view, bindingComponent);
            }
            case R.layout.item_list_polis: {
                return ItemListPolisBinding.bind(view, bindingComponent);
            }
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * A null tag or a tag that matches no layout returns 0, which callers read as no match.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switch on the hash first, then confirm with equals to rule out collisions
        final int code = tag.hashCode();
        switch (code) {
            case 1116470362: {
                // Each tag must match its full text, including the _0 ending, so a tag with
                // another suffix for the same layout falls through to return 0.
                if(tag.equals("layout/activity_insurance_polis_detail_0")) {
                    return R.layout.activity_insurance_polis_detail;
                }
                break;
            }
            case -846356139: {
                if(tag.equals("layout/activity_shop_detail_history_0")) {
                    return R.layout.activity_shop_detail_history;
                }
                break;
            }
            case -1732361941: {
                if(tag.equals("layout/item_list_history_0")) {
                    return R.layout.item_list_history;
                }
                break;
            }
            case 895873137: {
                if(tag.equals("layout/item_list_payment_header_0")) {
                    return R.layout.item_list_payment_header;
                }
                break;
            }
            case -1650311113: {
                if(tag.equals("layout/item_list_payment_item_0")) {
                    return R.layout.item_list_payment_item;
                }
                break;
            }
            case -1125604978: {
                if(tag.equals("layout/item_list_polis_0")) {
                    return R.layout.item_list_polis;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * The array index equals the BR constant, so id 4 gives vmData. A negative id, or one at or
     * past the table length (7 here), gives null instead of throwing.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * The order must match BR: index 0 holds _all, and each later entry sits at its constant's
         * value.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"data"
            ,"history"
            ,"paymentType"
            ,"vmData"
            ,"vmHistory"
            ,"vmPayment"};
    }
}
