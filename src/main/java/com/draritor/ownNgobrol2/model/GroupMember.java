/*
 * Serializable group member record with avatar, phone, name, nickname, status and an admin flag.
 * Its natural order puts the signed-in user first, then members saved as contacts, then the rest,
 * each tier sorted by name; that order reads the user's phone from App preferences and looks up
 * the contact database on every comparison.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;

import java.io.Serializable;

public class GroupMember implements Serializable, Comparable<GroupMember>{
	
	private static final long serialVersionUID = 1L;
	
	private Bitmap avatar;
	private String phone;
	private String name;
	private String nick;
	private String status;
	private boolean isAdmin;
	
	public GroupMember(Bitmap avatar, String phone, String name, String nick, String status, boolean isAdmin){
		this.avatar = avatar;
		this.phone = phone;
		this.name = name;
		this.nick = nick;
		this.status = status;
		this.isAdmin = isAdmin;
	}

	/**
	 * Only the exact lowercase role "admin" sets the flag, and a null role throws
	 * NullPointerException; avatar, nick and status stay null.
	 */
	public GroupMember(String phone, String name, String role){
		this.phone = phone;
		this.name = name;
		this.isAdmin = role.equals("admin");
	}
	
	public Bitmap getAvatar(){
		return avatar;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getName(){
		return name;
	}
	
	public String getNick(){
		return nick;
	}
	
	public String getStatus(){
		return status;
	}
	
	public boolean isAdmin(){
		return isAdmin;
	}
	
	public void setAvatar(Bitmap avatar){
		this.avatar = avatar;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public void setNick(String nick){this.nick = nick;}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public void setIsAdmin(boolean isAdmin){ this.isAdmin = isAdmin; }

	/**
	 * Sorting a list of n members makes about n log n comparisons, each one querying the contact
	 * database twice in the last tier.
	 */
	@Override
	public int compareTo(GroupMember groupMember) {
		int result = -1;

		// Compares stored phone strings exactly against the signed-in user's number from
		// preferences.
		if (getPhone().equals(App.getContext().pref.getPhone())) {
			result = -1;
		}else if (groupMember.getPhone().equals(App.getContext().pref.getPhone())) {
			result = 1;
		}else {
			boolean thisNumberIsContact = App.getContext().dbContact.isContact(getPhone());
			boolean memberNumberIsContact = App.getContext().dbContact.isContact(groupMember.getPhone());

			if (thisNumberIsContact != memberNumberIsContact) {
				// Contacts sort ahead of non-contacts, whatever their names.
				result = (thisNumberIsContact && !memberNumberIsContact) ? -1 : 1;
			}else{
				// String.compareTo is case-sensitive, so "Zed" sorts before "adi" because
				// uppercase letters come first.
				result = getName().compareTo(groupMember.getName());
			}
		}

		return result;
	}
}
