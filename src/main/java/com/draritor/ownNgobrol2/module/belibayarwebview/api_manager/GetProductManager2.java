/*
 * Requests the top-up products available for a phone number and gives them to a listener as
 * IsiPulsaProduct items. getProductPulsaList sends a request built from the number and a type
 * number. The reply arrives in onCallNgobrolAPISuccess, which reads the provider name and then the
 * "available_product" object. Success passes the list, the hasErrorShown flag and the provider.
 * Failures pass a message and a code, and transport errors keep the code that the API caller
 * supplied.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct2Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.JSONParser;
import com.draritor.ownNgobrol2.module.general.api.request.CallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.module.general.manager.JsonMakerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductManager2 implements OnCallNgobrolAPI {
    private OnGetProductPulsaManagerListener getProductPulsaManagerListener;

    private boolean hasErrorShown = false;
    private String TAG = GetProductManager2.class.getSimpleName();

    private List<IsiPulsaProduct> isiPulsaProductList;

    public GetProductManager2(OnGetProductPulsaManagerListener getProductPulsaManagerListener) {
        this.getProductPulsaManagerListener = getProductPulsaManagerListener;
    }

    public void getProductPulsaList(String targetMSISDN, int typeNo) {

        // The last two request values are fixed at "1".
        GetProduct2Model getProduct2Model = new GetProduct2Model(targetMSISDN, typeNo, "1", "1");
        JsonMakerManager jsonMakerManager = new JsonMakerManager();
        String jsonString = jsonMakerManager.getJsonGetProductPulsa(getProduct2Model);

        CallNgobrolAPI callNgobrolAPI = new CallNgobrolAPI(this);
        callNgobrolAPI.callNgobrolAPI(jsonString, "https://admin.service.example/payment_c/get_product_provider");
    }

    @Override
    public void onCallNgobrolAPISuccess(String respon) {
        try {
            // When "provider" is absent, the call fails with code 13 and an empty message before
            // any product is read.
            String provider = (String) JSONParser.parseJSON(respon).get("provider");
            if(provider != null) {
                // This class only ever sets the flag to false, so the success callback always
                // receives false.
                hasErrorShown = false;
                isiPulsaProductList = new ArrayList<>();
                int index = 0;
                if (isiPulsaProductList != null && isiPulsaProductList.size() > 0) {
                    isiPulsaProductList.clear();
                }
                // When "available_product" is missing, no listener method is called. An array
                // value, by contrast, fails with code 12.
                if (JSONParser.parseJSON(respon).get("available_product") != null) {
                    if (!(JSONParser.parseJSON(respon).get("available_product") instanceof ArrayList)) {
                        HashMap<String, Object> productMap = (HashMap<String, Object>) JSONParser.parseJSON(respon).get("available_product");
                        HashMap<String, Object> returnMap = (HashMap<String, Object>) productMap.get("return");
                        // Without a "return" key, each entry maps a product type to its price, so
                        // {"X":"Y"} gives one item with type X and price Y. An empty object still
                        // reports success with an empty list.
                        if(returnMap == null){
                            for (Map.Entry<String, Object> entry : productMap.entrySet()) {
                                String itemType = entry.getKey();
                                // Prices must be JSON strings for this cast to succeed.
                                String itemPrice = (String) entry.getValue();
                                IsiPulsaProduct product = new IsiPulsaProduct(itemType, itemPrice);
                                isiPulsaProductList.add(index, product);
                                index++;
                            }
                            getProductPulsaManagerListener.onGetProductPulsaManagerSuccess(isiPulsaProductList, hasErrorShown, provider);
                        }
                        else {
                            // Only a "responsemsg" entry leads to a failure, with code 16. A
                            // "return" object without that entry produces no callback.
                            for (Map.Entry<String, Object> entry : returnMap.entrySet()) {
                                if(entry.getKey().equals("responsemsg")){
                                    String responseMessage = (String) entry.getValue();
                                    getProductPulsaManagerListener.onGetProductPulsaManagerFailed(responseMessage, 16);
                                }
                            }
                        }
                    }
                    else {
                        getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", 12);
                    }
                }
            }
            else {
                getProductPulsaManagerListener.onGetProductPulsaManagerFailed("", 13);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Parse errors use code 15, and the message can be null.
            getProductPulsaManagerListener.onGetProductPulsaManagerFailed(e.getMessage(), 15);
        }
    }

    @Override
    public void onCallNgobrolAPIFailed(String errorMsg, int errorNo) {
        // The message and the error number are both forwarded unchanged.
        getProductPulsaManagerListener.onGetProductPulsaManagerFailed(errorMsg, errorNo);
    }
}
