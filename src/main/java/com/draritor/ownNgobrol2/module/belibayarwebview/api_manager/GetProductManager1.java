/*
 * Resolves a bill invoice to a product definition, asks the payment service for that product's
 * list and turns the reply into ProductModel entries for a listener. getProductList copies the
 * resolved ID and group fields into the caller's model and then sends a request built from the
 * definition. The reply comes back through onCallNgobrolAPISuccess or onCallNgobrolAPIFailed. On
 * success the listener gets a list. On failure it gets a message and a code: 4 for a transport or
 * parse error, 12 for missing data and 16 for a server "return" message.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct1Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductManager1 implements OnCallNgobrolAPI {
    private boolean hasErrorShown = false;
    private String TAG = GetProductManager1.class.getSimpleName();
    private int apiNo;
    private OnGetProductManagerListener getProductManagerListener;
    /**
     * Replaced with a new list on each response that has all the required fields, and the listener
     * receives this same object.
     */
    private List<ProductModel> productList;
    public GetProductManager1(OnGetProductManagerListener getProductManagerListener) {
        this.getProductManagerListener = getProductManagerListener;
    }

    /**
     * When the invoice is null, nothing happens: no request is sent and no callback is made.
     * Otherwise selectedProductModel must be non-null. It is changed in place, so the caller sees
     * the resolved IDs before any response arrives.
     */
    public void getProductList(String selectedInvoice, ProductModel selectedProductModel) {
        if (selectedInvoice != null) {
            ProductModel.BayarProductTypeList bayarProductTypeList = new ProductModel.BayarProductTypeList();
            ProductModel temp = bayarProductTypeList.getProductInfoByInvoice(selectedInvoice);
            selectedProductModel.setProductID(temp.getProductID());
            selectedProductModel.setProductGroup(temp.getProductGroup());
            selectedProductModel.setProductGroupID(temp.getProductGroupID());

            // The request values come from the looked-up definition and not from
            // selectedProductModel. The last two values are fixed at "1" and 1.
            GetProduct1Model bayarParam = new GetProduct1Model(temp.getProductID(), temp.getInvoice(), temp.getProductGroupID(), temp.getProductGroup(), "1", 1);

            JsonMakerManager jsonMakerManager = new JsonMakerManager();
            String jsonString = jsonMakerManager.getJsonGetProduct(bayarParam);

            CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
            callNgobrolAPI.callNgobrolAPI(jsonString, "https://admin.service.example/payment_c/get_product_list_bayar");
        }
    }

    @Override
    public void onCallNgobrolAPISuccess(String respon) {
        try {
            // Each get parses the whole response string again. A product can be built only when
            // all three fields are present. productSubgroupID is kept as an Object and is cast to
            // int only when a product is created.
            String invoice = (String) JSONParser.parseJSON(respon).get("invoice");
            Object productSubgroupID = JSONParser.parseJSON(respon).get("productSubgroupID");
            String productSubgroup = (String) JSONParser.parseJSON(respon).get("productSubgroup");
            if (invoice != null && productSubgroupID != null && productSubgroup != null) {

                productList = new ArrayList<>();

                int index = 0;

                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }
                // When "available_product" is absent, the listener fails with "no product" and code 12.
                if (JSONParser.parseJSON(respon).get("available_product") != null) {
                    // Only a JSON object is read as a product map. An array value fails with "no
                    // product" and code 12, the same as a missing key.
                    if (!(JSONParser.parseJSON(respon).get("available_product") instanceof ArrayList)) {
                        HashMap<String, Object> productMap = (HashMap<String, Object>) JSONParser.parseJSON(respon).get("available_product");
                        HashMap<String, Object> returnMap = (HashMap<String, Object>) productMap.get("return");
                        // An object without a "return" key is the product map itself. Each key is
                        // a product code and each value is that product's name, so {"X":"Y"} gives
                        // one product with code X and name Y. Products are added in the map's
                        // iteration order, and an empty object still reports success with an empty
                        // list.
                        if(returnMap == null){
                            for (Map.Entry<String, Object> entry : productMap.entrySet()) {
                                String productCode = entry.getKey();
                                String productName = (String) entry.getValue();
                                // The int cast unboxes productSubgroupID, so the parser must have
                                // produced an Integer. Every value in the map must be a string.
                                // The first two constructor arguments are fixed at 0 and null.
                                ProductModel product = new ProductModel(0, null, (int) productSubgroupID, productSubgroup, productCode, productName);
                                productList.add(index, product);
                                index++;
                            }
                            getProductManagerListener.onGetProductManagerSuccess(productList);
                        }
                        else {
                            // Only a "responsemsg" entry leads to a callback, with code 16. A
                            // "return" object without that entry ends with no listener call at
                            // all.
                            for (Map.Entry<String, Object> entry : returnMap.entrySet()) {
                                if(entry.getKey().equals("responsemsg")){
                                    String responseMessage = (String) entry.getValue();
                                    getProductManagerListener.onGetProductManagerFailed(responseMessage, 16);
                                }
                            }
                        }
                    }
                    else {
                        getProductManagerListener.onGetProductManagerFailed("no product", 12);
                    }
                } else {
                    getProductManagerListener.onGetProductManagerFailed("no product", 12);
                }
            } else {
                getProductManagerListener.onGetProductManagerFailed("null value", 12);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The listener gets the exception message, which can be null, with code 4.
            getProductManagerListener.onGetProductManagerFailed(e.getMessage(), 4);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        // Transport failures also use code 4, and the caller's errorNo is dropped.
        getProductManagerListener.onGetProductManagerFailed(errorMsg, 4);
    }
}
