/*
 * Builds the JSON request bodies for the app's API calls. Each getJson method creates a new
 * parameter object, copies its arguments or a model's getters into that object's public fields,
 * and hands it to gsonBuilder to serialize. The class keeps no state, so its methods can be called
 * in any order, and callers such as the managers in this package create a new instance for each
 * request. The JSON key names come from the parameter classes, not from the argument or getter
 * names, so renaming a field there changes what the server receives.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.core.ngobrolAPI.SendCode;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.CheckStatus;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.CheckStatusByDate;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.Checkout;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.Doku;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetOfficialAccount;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetProductPulsa;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param.GetUserBroadcast;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct1Model;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.GetProduct2Model;
import com.draritor.ownNgobrol2.module.general.jsonparameter.ActiveCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.BannerV2;
import com.draritor.ownNgobrol2.module.general.jsonparameter.DownloadCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.GetLatestApi;
import com.draritor.ownNgobrol2.module.general.jsonparameter.InstallCounter;
import com.draritor.ownNgobrol2.module.general.jsonparameter.RegisterNgobrol;
import com.draritor.ownNgobrol2.module.general.jsonparameter.WelcomingNote;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.ParamTopUpModel;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopUp;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopUpConfirm;

public class JsonMakerManager {
	public String gsonBuilder(Object data){
		GsonBuilder builderJson = new GsonBuilder().setVersion(1.0);
		Gson gson = builderJson.create();
		String json = gson.toJson(data);

		return json;
	}

	/**
	 * SendCodeManager calls this with the phone number as userID and the FCM token as token. The
	 * values are copied unchecked, so an empty string is sent as an empty value, while null drops
	 * the key.
	 */
	public String getJsonSend(String userID, String token, String type, String version){
		SendCode sendCode = new SendCode();
		sendCode.userID = userID;
		sendCode.token = token;
		sendCode.type = type;
		sendCode.version = version;

		String json = gsonBuilder(sendCode);
		return json;
	}

	/**
	 * The widget argument is stored as loginBy and OS as operatingSystem. RegisterNgobrolManager
	 * passes the device model as deviceInfo.
	 */
	public String getJsonRegister(String userID, String groupID,
								  String deviceInfo, String OS, String widget){
		RegisterNgobrol register = new RegisterNgobrol();
		register.userID = userID;
		register.groupID = groupID;
		register.deviceInfo = deviceInfo;
		register.operatingSystem = OS;
		register.loginBy = widget;

		String json = gsonBuilder(register);
		return json;
	}

	/**
	 * Copies eight getters into the Checkout parameter. getAccountNo is written to accountnumber
	 * and getJmlPeriode to periode, so the keys follow the Checkout fields, not the model getters.
	 */
	public String getJsonCheckout(CheckoutModel checkout){
		Checkout checkoutParam = new Checkout();
		checkoutParam.memberID = checkout.getMemberID();
		checkoutParam.accountnumber = checkout.getAccountNo();
		checkoutParam.productSubgroup = checkout.getProductSubGroup();
		checkoutParam.productSubgroupID = checkout.getProductSubGroupID();
		checkoutParam.itemtype = checkout.getItemType();
		checkoutParam.d = checkout.getD();
		checkoutParam.groupID = checkout.getGroupID();
		checkoutParam.periode = checkout.getJmlPeriode();

		String json = gsonBuilder(checkoutParam);
		return json;
	}

	public String getJsonDoku(String accountID){
		Doku dokuParam = new Doku();
		dokuParam.accountID = accountID;

		String json = gsonBuilder(dokuParam);
		return json;
	}

	/**
	 * getTargetMSISDN is written to msisdn and getTypeNo to type. The other two values keep
	 * matching names.
	 */
	public String getJsonGetProductPulsa(GetProduct2Model getProductPulsa){
		GetProductPulsa bayarPulsa = new GetProductPulsa();
		bayarPulsa.msisdn = getProductPulsa.getTargetMSISDN();
		bayarPulsa.type = getProductPulsa.getTypeNo();
		bayarPulsa.groupID = getProductPulsa.getGroupID();
		bayarPulsa.d = getProductPulsa.getD();

		String json = gsonBuilder(bayarPulsa);
		return json;
	}

	/**
	 * All six values are copied as the GetProduct1Model returns them, with no checks.
	 */
	public String getJsonGetProduct(GetProduct1Model bayarParam){
		GetProduct bpParm = new GetProduct();
		bpParm.id = bayarParam.getId();
		bpParm.invoice = bayarParam.getInvoice();
		bpParm.productSubgroupID = bayarParam.getProductSubgroupID();
		bpParm.productSubgroup = bayarParam.getProductSubgroup();
		bpParm.d = bayarParam.getD();
		bpParm.groupID = bayarParam.getGroupID();

		String json = gsonBuilder(bpParm);
		return json;
	}

	public String getJsonCheckStatus(String memberID, String accountNo){
		CheckStatus checkStatus = new CheckStatus();
		checkStatus.memberID = memberID;
		checkStatus.accountNumber = accountNo;

		String json = gsonBuilder(checkStatus);
		return json;
	}

	public String getJsonGetLatestApi(String groupID){
		GetLatestApi glapi = new GetLatestApi();
		glapi.groupID = groupID;

		String json = gsonBuilder(glapi);
		return json;
	}

	public String getJsonWelcomingNote(String TO, String groupID, String resources, String OS){
		WelcomingNote welcom = new WelcomingNote();
		welcom.TO = TO;
		welcom.groupID = groupID;
		welcom.resources = resources;
		welcom.os = OS;

		String json = gsonBuilder(welcom);
		return json;
	}

	public String getJsonDownloadCounter(String OS, String groupID){
		DownloadCounter counter = new DownloadCounter();
		counter.OS = OS;
		counter.groupID = groupID;

		String json = gsonBuilder(counter);
		return json;
	}

	public String getJsonBannerV2(String groupID){
		BannerV2 banner = new BannerV2();
		banner.groupID = groupID;

		String json = gsonBuilder(banner);
		return json;
	}

	/**
	 * userID is written as accountID, deviceInfo as device and OS as version.
	 * getJsonInstallCounter takes the same four arguments but writes them as userID, groupID,
	 * device and operatingSystem, so the two bodies are not interchangeable.
	 */
	public String getJsonActiveCounter(String userID, String groupID, String deviceInfo, String OS){
		ActiveCounter counter = new ActiveCounter();
		counter.accountID = userID;
		counter.groupID = groupID;
		counter.device = deviceInfo;
		counter.version = OS;

		String json = gsonBuilder(counter);
		return json;
	}

	/**
	 * start, end and version are copied exactly as the model returns them, with no format or range
	 * check here.
	 */
	public String getJsonCheckStatusByDate(CheckStatusByDateModel checkStatusByDateModel){
		CheckStatusByDate checkStatusByDate = new CheckStatusByDate();
		checkStatusByDate.memberID = checkStatusByDateModel.getMemberID();
		checkStatusByDate.start = checkStatusByDateModel.getStart();
		checkStatusByDate.end = checkStatusByDateModel.getEnd();
		checkStatusByDate.version = checkStatusByDateModel.getVersion();

		String json = gsonBuilder(checkStatusByDate);
		return json;
	}

	public String getJsonGetOfficialAccount(String groupID){
		GetOfficialAccount officialAccount = new GetOfficialAccount();
		officialAccount.groupID = groupID;

		String json = gsonBuilder(officialAccount);
		return json;
	}

	/**
	 * The amount is copied as given. No validation happens before it is sent.
	 */
	public String getJsonTopUp(ParamTopUpModel paramTopUpModel){
		TopUp top = new TopUp();
		top.accountID = paramTopUpModel.getAccountID();
		top.bankID = paramTopUpModel.getBankID();
		top.amount = paramTopUpModel.getAmount();

		String json = gsonBuilder(top);
		return json;
	}

	public String getJsonTopUpConfirm(String confirmID){
		TopUpConfirm topUpConfirm = new TopUpConfirm();
		topUpConfirm.confirmID = confirmID;

		String json = gsonBuilder(topUpConfirm);
		return json;
	}

	public String getJsonGetUserBroadcast(String groupID){
		GetUserBroadcast broadcast = new GetUserBroadcast();
		broadcast.groupID = groupID;

		String json = gsonBuilder(broadcast);
		return json;
	}

	/**
	 * The key names differ from getJsonActiveCounter even though both take userID, groupID,
	 * deviceInfo and OS.
	 */
	public String getJsonInstallCounter(String userID, String groupID, String deviceInfo, String OS){
		InstallCounter counter = new InstallCounter();
		counter.userID = userID;
		counter.groupID = groupID;
		counter.device = deviceInfo;
		counter.operatingSystem = OS;

		String json = gsonBuilder(counter);
		return json;
	}
}
