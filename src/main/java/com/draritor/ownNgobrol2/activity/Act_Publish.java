/*
 * Collects the user's display name, status and avatar, writes the account into local databases and
 * preferences, and then opens the home screen. onCreate binds the views, fills them from stored
 * preferences through init, and starts a registration request. onPostCreate then attaches the
 * avatar and publish listeners. An avatar change goes through an image picker and then a circular
 * cropper, and comes back to onActivityResult, which reads the cropped bitmap from AvatarReserver
 * and saves it in two sizes. Publishing creates the tables, stores the profile, connects XMPP if a
 * core exists, and switches to Act_Home after a short delay.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.Fragment_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager2;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.general.manager.RegisterNgobrolManager;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class Act_Publish extends Act_Base implements OnGetProductManagerListener, OnGetProductPulsaManagerListener {
	private XmppService xmppService;
	private ProgressDialog pDialog;
	private Handler handler;
	private PopupMenu avatarMenu;
	/**
	 * True only when an avatar is shown and is to be published. It decides whether tapping the
	 * avatar opens the menu or the picker, and it is saved as the isAvatar preference on publish.
	 */
	private Boolean hasAvatar = false;
	private Bitmap newAva;
	
	@Bind(R.id.phone) MaskedEditText phoneNumber;
	@Bind(R.id.avatar) CircleImageView acc_Avatar;
	@Bind(R.id.name) AppCompatEditText acc_Name;
	@Bind(R.id.status) AppCompatEditText acc_Status;
	@Bind(R.id.input_name_box) LinearLayout inputNameBox;
	@Bind(R.id.btn_publish) Button btnPublish;

	private void init() {
		handler = new Handler();
		
		Act_Home actHome = Act_Home.getInstance();
		// A NullPointerException from this lookup leaves xmppService null instead of failing the
		// screen.
		try {
			xmppService = actHome.getXmppService();
		} catch (NullPointerException e) {
			xmppService = null;
		}
		
		// The "Ngobrol" in the default status text is replaced by the app_name string.
		acc_Status.setHint(getString(R.string.default_status_user).replace("Ngobrol", getString(R.string.app_name)));

		// Masks the input as "+", the stored country code, and then groups of three and nine
		// characters.
		phoneNumber.addTextChangedListener(new MaskedWatcher("+" + App.getContext().pref.getPhoneCode() + " ### #########"));
        phoneNumber.setText(App.getContext().pref.getPhone());

		// for updating profile
		String nickname = App.getContext().pref.getName();
		String status = App.getContext().pref.getStatus();
		// A stored value that is null, empty or only spaces leaves its field empty, so the hint
		// shows.
		if (nickname != null && nickname.trim().length() > 0) {
			acc_Name.setText(nickname);
		}
		if (status != null && status.trim().length() > 0) {
			acc_Status.setText(status);
		}

		// The stored avatar is shown whenever one loads, but hasAvatar becomes true only if the
		// isAvatar preference is also set. A saved file alone therefore still sends the first tap
		// to the picker.
		if((newAva = ImageCoder.loadUserAvatar()) != null) {
			acc_Avatar.setImageBitmap(newAva);
		}
		if (App.getContext().pref.isAvatar() && newAva != null) {
			acc_Avatar.setImageBitmap(newAva);
			hasAvatar = true;
		}

		//========================================================== AVATAR POP UP MENU
		avatarMenu = new PopupMenu(Act_Publish.this, acc_Avatar);
		avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
		avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					// Preview opens Act_ImagePreview for the user's own phone id, with a
					// shared-element animation from the avatar on Lollipop and later.
					case R.id.menu_preview:
						Intent intent = new Intent(Act_Publish.this, Act_ImagePreview.class);
						intent.putExtra("id", App.getContext().pref.getPhone());
						intent.putExtra("changeAvatar", "new");

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(Act_Publish.this, acc_Avatar, "ava_contact");
							ActivityCompat.startActivity(Act_Publish.this, intent, options.toBundle());
						} else {
							startActivity(intent);
						}
						break;
					// Remove only resets the shown image and the flag; files saved by
					// onActivityResult stay on disk, and the next publish stores isAvatar false.
					case R.id.menu_remove:
						acc_Avatar.setImageResource(R.drawable.ic_profile);
						hasAvatar = false;
						break;
					case R.id.menu_set:
						ImagePicker.chooseImage(Act_Publish.this, null);
						break;
				}
				return true;
			}
		});
	}

	private void initFunction() {
		//========================================================== AVATAR
		acc_Avatar.setTag("FIRST");
		acc_Avatar.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onAvatarClicked();
			}
		});
		//========================================================== DONE BUTTON
		btnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only an exactly empty name is rejected; a name made only of spaces passes the
				// check below.
				String name = acc_Name.getText().toString();
				String status = acc_Status.getText().toString();
                String phone = App.getContext().pref.getPhone();
                // A fixed starting balance, written to both the user table and preferences.
                final int wallet = 1000000;

				if(!name.equals("")) {
					// Disabling the button keeps a second tap from repeating the setup during the
					// delay before Act_Home opens.
					btnPublish.setEnabled(false);
					btnPublish.setText(R.string.publishing);
					
					// The user row is added right after its table is created, and the remaining
					// tables are created on every successful publish.
					App.getContext().dbContact.createTableContact();
					App.getContext().dbUser.createTableUser();
					App.getContext().dbUser.addUser(name, status, phone, wallet);
					App.getContext().dbChat.createTableRecentChat();
					App.getContext().dbGroup.createListGroupTable();
					App.getContext().dbOuterContact.createTableOuterContact();
					App.getContext().dbContact.createTableOfficialContact();
					App.getContext().dbUserBroadcast.createTableUserBroadcast();

					// Stickers are set up only until the preference says they have been
					// downloaded.
					if (!App.getContext().pref.stickerHasDownloaded()) {
						App.getContext().dbSticker.createTableSticker();

						Dummy.loadSticker(Act_Publish.this);
					}
					
					JID_Files jidFiles = new JID_Files(getBaseContext(), phone);
					jidFiles.getBase64MD5JIDFile();
					
					// The password read from preferences and the phone number become the XMPP
					// credentials, and both are set before connect is called.
					String password = App.getContext().pref.getPassword();
					XmppCore.isLogout = false;
					// set to User Pref
					App.getContext().pref.setNgobrolJID(false);
					App.getContext().pref.setUsername(phone);
					App.getContext().pref.setGroupListFetched(false);
					App.getContext().pref.setIsAvatar(hasAvatar);
					App.getContext().pref.setName(name);
					App.getContext().pref.setStatus(status);
					App.getContext().pref.setPhone(phone);
					App.getContext().pref.setWallet(wallet);
					App.getContext().pref.setIsLoggedIn(true);
                    App.getContext().pref.setLastActivity(null);
                    App.getContext().pref.setIsMigration(true);
					App.getContext().pref.setIsMigrationV2(true);
					App.getContext().pref.setIsMigrationV3(true);
					App.getContext().pref.setIsMigrationV4(true);
					XmppCore.setUsername(phone);
					XmppCore.setPassword(password);

					// Connects only when XmppService already holds a core; otherwise only the
					// static credentials change here.
					if (XmppService.xmppCore != null) {
						XmppService.xmppCore.connect();
					}

					// Act_Home opens 1500 ms later. onDestroy removes pending callbacks, so if the
					// screen is destroyed first, Act_Home never opens.
					handler.postDelayed(new Runnable() {
						@Override public void run() {
							startActivity(new Intent(Act_Publish.this, Act_Home.class));
							finish();
						}
					}, 1500);
				} else {
					// An empty name marks the box. The watcher clears the mark on the next edit,
					// but only on API 16 and later, and each rejected tap adds another watcher.
					inputNameBox.setBackgroundResource(R.drawable.bg_name_empty);
					acc_Name.addTextChangedListener(new TextWatcher() {
						@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
						@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
						@Override public void afterTextChanged(Editable s) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								inputNameBox.setBackground(null);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * With no avatar the tap goes straight to the picker; with one, the menu offers preview,
	 * remove or set.
	 */
	private void onAvatarClicked() {
		if (hasAvatar) {
			avatarMenu.show();
		} else {
			ImagePicker.chooseImage(Act_Publish.this, null);
		}
	}

	/**
	 * Views must be bound before init reads and fills them, and the registration request runs each
	 * time the activity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_publish);
		
		ButterKnife.bind(this);

		init();

		registerNgobrol();
		pDialog = new ProgressDialog(this);
	}
	/**
	 * Click listeners are attached only after onCreate has finished, so no tap can act before init
	 * has filled the fields.
	 */
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initFunction();
	}

	/**
	 * Works in two stages. A picker result starts Act_NewAvatar with the picked URI and the
	 * circular crop preset, under request code 12345. A result code equal to
	 * Fragment_NewAvatar.RESULT_CROPPED, checked whatever the request code, means the cropped
	 * bitmap is waiting in AvatarReserver.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
			// image picked: open the circular cropper
			if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {

				Uri imageUri = CropImage.getPickImageResultUri(this, result);
				Intent i = new Intent(this, Act_NewAvatar.class)
						.putExtra("IMAGE_URI", imageUri)
						.putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);
				startActivityForResult(i, 12345);
			}
			// cropped avatar saved
			if (resultCode == Fragment_NewAvatar.RESULT_CROPPED) {
				newAva = AvatarReserver.getInstance().getAvatar();
				acc_Avatar.setImageBitmap(newAva);
				hasAvatar = true;
				
				// SAVE AS PNG BY 512
				Bitmap bitmapAva512 = Bitmap.createScaledBitmap(newAva, 512, 512, false);
				ImageCoder.saveBitmap(bitmapAva512, new File(App.getContext().getApplicationInfo().dataDir + "/app_user/user"), Bitmap.CompressFormat.PNG);
				
				// SAVE AS PNG BY 92
				Bitmap bitmapAva92 = Bitmap.createScaledBitmap(newAva, 92, 92, false);
				ImageCoder.saveBitmap(bitmapAva92, new File(App.getContext().getApplicationInfo().dataDir + "/app_user/user_small"), Bitmap.CompressFormat.PNG);
			}
		}

	/**
	 * Hides the keyboard when a finger lifts or moves outside the focused text field, skipping
	 * WebView editors; the event is always passed on afterwards.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = getCurrentFocus();
		if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
				&& view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
			int scrcoords[] = new int[2];
			view.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the field's parent coordinates. With the field at
			// screen x 100 and left 20, a touch at raw x 90 gives 90 + 20 - 100 = 10, which is
			// left of 20, so the keyboard closes.
			float x = ev.getRawX() + view.getLeft() - scrcoords[0];
			float y = ev.getRawY() + view.getTop() - scrcoords[1];
			if (x < view.getLeft() || x > view.getRight()
					|| y < view.getTop() || y > view.getBottom()) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Records this class name as the last activity each time the screen is paused.
		App.getContext().pref.setLastActivity(this.getClass().getName());
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the view fields, so nothing may touch the views after this point.
		ButterKnife.unbind(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}


	@Override
	public void onBackPressed() {
		// After the base back handling, moves the whole task holding this screen to the
		// background.
		super.onBackPressed();
		moveTaskToBack(true);
	}

	/**
	 * Starts the registration call with this activity as context; no result comes back to this
	 * class from it.
	 */
	private void registerNgobrol(){
		RegisterNgobrolManager registerNgobrolManager = new RegisterNgobrolManager(this);
		registerNgobrolManager.callRegisterNgobrol();
	}

	/**
	 * Requests the product list with an empty invoice, product code, group and first argument;
	 * this activity, passed as listener, implements the callbacks below.
	 */
	private void getProduct(){
		GetProductManager1 getProductManager1 = new GetProductManager1(this);
		ProductModel selectedProductModel = new ProductModel();
		selectedProductModel.setInvoice("");
		selectedProductModel.setProductCode("");
		selectedProductModel.setProductGroup("");
		getProductManager1.getProductList("", selectedProductModel);

		GetProductManager2 getProductManager2 = new GetProductManager2(this);

	}

	@Override
	public void onGetProductManagerSuccess(List<ProductModel> retrievedProductList) {
		// Prints each product name to standard output and changes nothing on screen.
		for (int i = 0; i < retrievedProductList.size(); i++) {
			System.out.println("product ngobrol " + retrievedProductList.get(i).getProductName());
		}
	}
	@Override
	public void onGetProductManagerFailed(String errorMsg, int errorNo) {

	}

	@Override
	public void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> isiPulsaProductList, boolean hasErrorShown, String provider) {
		// Prints each item's price to standard output.
		for (int i = 0; i < isiPulsaProductList.size(); i++) {
			System.out.println("product ngobrol " + isiPulsaProductList.get(i).getItemPrice());
		}
	}
	@Override
	public void onGetProductPulsaManagerFailed(String errorMsg, int errorNo) {

	}
}
