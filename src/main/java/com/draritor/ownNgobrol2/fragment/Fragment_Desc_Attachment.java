/*
 * Previews a batch of photos and videos chosen for sending, lets the user move between them with a
 * horizontal thumbnail strip, and collects a description for each. The finished list goes back to
 * the calling activity as the result. onCreate builds the list and its adapter, restoring both
 * from saved state, and onCreateView binds the views. onViewCreated then fills the list from the
 * host activity's intent, previews one item and installs the click handlers. currentPos is the
 * shared state: it indexes the previewed item, whose description stays in the text box until a
 * thumbnail switch or the send button copies it back into the list.
 */
package com.draritor.ownNgobrol2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Desc_Attachment;
import com.draritor.ownNgobrol2.activity.Act_NewAvatar;
import com.draritor.ownNgobrol2.adapter.chat.SendingPhotoAdapter;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class Fragment_Desc_Attachment extends Fragment
{
	private final String TAG = Fragment_Desc_Attachment.class.getSimpleName();

	@Bind(R.id.iv_photo_sent) ImageView photoSend;
	@Bind(R.id.iv_play_button) ImageView playButton;
	@Bind(R.id.input_description_photo) EditText inputDescriptionImage;
	@Bind(R.id.btn_send_photo) CircleImageView btnSend;
	@Bind(R.id.list_sending_photo) RecyclerView photosListView;

	/**
	 * This same instance is handed to the adapter, so items must be added to it in place and never
	 * replaced by a new list.
	 */
	public ArrayList<SendingPhoto> listSendingPhoto ;
	public SendingPhotoAdapter photoAdapter ;
	/**
	 * Index of the item shown in the large preview and edited in the text box; it starts at 0 and
	 * is saved and restored across recreation.
	 */
	public int currentPos;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked and the edit-photo item never
		// appears.
		setHasOptionsMenu(true);
		// This list is restored from the saved state, or filled from the intent in onViewCreated.
		listSendingPhoto = new ArrayList<>();
		if (savedInstanceState != null)
		{
			// The key matches the one written in onSaveInstanceState.
			ArrayList<SendingPhoto> saved = savedInstanceState.getParcelableArrayList("sendingPhotos");
			if (saved != null)
				listSendingPhoto.addAll(saved);
		}
		photoAdapter = new SendingPhotoAdapter(getActivity(),listSendingPhoto);
		// The default of 0 previews the first item when nothing was saved.
		currentPos = savedInstanceState != null ? savedInstanceState.getInt("currentPos", 0) : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	   	View rootView = inflater.inflate(R.layout.fragment_desc_attachment, container, false);
		// Binding here sets the @Bind fields before onViewCreated uses them.
		ButterKnife.bind(this,rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		photosListView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
		photosListView.setHasFixedSize(true);
		photosListView.setAdapter(photoAdapter);
		// The data comes from the host activity's intent, not from fragment arguments.
		Bundle bundle = getActivity().getIntent().getExtras();
		if ( bundle != null)
		{
			ArrayList<SendingPhoto> photos = bundle.getParcelableArrayList("sendingPhotos");
			String phone = (String) bundle.get("phone");
			// The cast requires the host to be Act_Desc_Attachment; the phone value is used only
			// to look up the name shown in the subtitle.
			ActionBar actionBar = ((Act_Desc_Attachment)getActivity()).getSupportActionBar();
			if( actionBar != null)
			{
				actionBar.setTitle("Send Media");
				actionBar.setSubtitle("To : " +  App.getContext().dbContact.getUsername(phone));
			}

			// The isEmpty check stops a recreated fragment from appending the intent's items to
			// the ones restored in onCreate, so three restored photos stay three instead of
			// becoming six.
			if ( photos != null && listSendingPhoto.isEmpty())
				listSendingPhoto.addAll(photos);

			photoAdapter.notifyDataSetChanged();

			Log.d(TAG, "path sent = " + listSendingPhoto + ", count list : " + listSendingPhoto.size() + ", count adapter " + photoAdapter.getItemCount());
			if ( listSendingPhoto!= null && listSendingPhoto.size() > 0)
			{
				// currentPos may be a restored value, so after rotation with currentPos 2 the
				// third item is previewed, not the first.
				String firstUri = listSendingPhoto.get(currentPos).path;
				File file = new File(firstUri);
				Log.d("LogX FragmnetEP","file path : " + file.getAbsolutePath());
				// Videos are loaded through Glide with both caches skipped and show the play
				// overlay, while images are set straight from the file URI and hide it.
				if (listSendingPhoto.get(currentPos).typeMedia.equals("vid"))
				{
					Glide.with(getActivity())
							.load(file)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.skipMemoryCache(true)
							.placeholder(R.drawable.image_preload_light)
							.fitCenter()
							.into(photoSend);
					playButton.setVisibility(View.VISIBLE);
				}
				else {
					photoSend.setImageURI(Uri.fromFile(file));
					playButton.setVisibility(View.GONE);
				}
				// Marks the item at currentPos selected.
				listSendingPhoto.get(currentPos).isSelected = true;
			}
		}

		// The send handler first saves the current item's description, because the other items
		// received theirs when the user switched away from them.
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Log.d("LogX FragmentEP","button send clicked");
				listSendingPhoto.get(currentPos).description = inputDescriptionImage.getText().toString();
				Intent resultIntent= new Intent();
				resultIntent.putExtra("sendingPhotos",listSendingPhoto);
				// The whole list, descriptions included, goes back under "sendingPhotos" with
				// RESULT_OK, and then the host activity closes.
				getActivity().setResult(Activity.RESULT_OK,resultIntent);
				getActivity().finish();
			}
		});

		ItemClickSupport.addTo(photosListView).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener()
				{
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v)
					{
						// Tapping the thumbnail that is already shown does nothing, so the text
						// being typed is not overwritten.
						if (position != currentPos)
						{
							// The old item's description and selection are saved before the new
							// item's text replaces the contents of the box.
							listSendingPhoto.get(currentPos).description = inputDescriptionImage.getText().toString();
							listSendingPhoto.get(currentPos).isSelected = false;
							listSendingPhoto.get(position).isSelected = true;
							// Both rows are redrawn so the highlight moves from the old thumbnail
							// to the new one.
							photoAdapter.notifyItemChanged(currentPos);
							photoAdapter.notifyItemChanged(position);
							inputDescriptionImage.setText(listSendingPhoto.get(position).description);
							String firstUri = listSendingPhoto.get(position).path;
							File file = new File(firstUri);
							// Here both images and videos go through Glide, with caching off so a
							// file changed on disk is read again.
							Glide.with(getActivity())
									.load(file)
									.diskCacheStrategy(DiskCacheStrategy.NONE)
									.skipMemoryCache(true)
									.placeholder(R.drawable.image_preload_light)
									.fitCenter()
									.into(photoSend);
							playButton.setVisibility(listSendingPhoto.get(position).typeMedia.equals("vid") ? View.VISIBLE : View.GONE);
							// currentPos changes last because every line above still needs the old
							// index.
							currentPos = position;
						}
					}
				}
		);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_edit_photo, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.editPhoto)
		{
			// Only "img" items can be cropped; for any other type the handler shows a toast and
			// returns false.
			if (!listSendingPhoto.get(currentPos).typeMedia.equals("img"))
			{
				Toast.makeText(getActivity(),"Only image type can be cropped",Toast.LENGTH_SHORT).show();
				return false;
			}
			File mediaFile = new File(listSendingPhoto.get(currentPos).path);
			// The crop screen gets the file URI of the current item and the rectangular cropper
			// preset.
			Intent i = new Intent(getActivity(), Act_NewAvatar.class)
					.putExtra("IMAGE_URI", Uri.fromFile(mediaFile))
					.putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.RECT);

			// This is started from the activity, so the result for request code
			// Key.CROP_AND_ROTATE_PHOTO goes to the activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(i, Key.CROP_AND_ROTATE_PHOTO);
		}

		// After starting the crop, the editPhoto item also falls through to the superclass
		// handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The list and index are saved under the same keys that onCreate reads back.
		outState.putParcelableArrayList("sendingPhotos", listSendingPhoto);
		outState.putInt("currentPos", currentPos);
	}

	/**
	 * Reloads the preview of the item at currentPos with both Glide caches skipped, so a file
	 * rewritten in place shows its new content. The full adapter refresh redraws every thumbnail
	 * too.
	 */
	public void refreshImageViewer()
	{
		Glide.with(getActivity())
				.load(new File(listSendingPhoto.get(currentPos).path))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.fitCenter()
				.into(photoSend);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
