/*
 * Direct-message variant of the Twitter post dialog, where the friends list works as a
 * multi-select list: tapping toggles a friend and text color shows the state. sendTweet only
 * reaches the base send when the friend menu exists and at least one friend is selected, and
 * postTweet then sends the text to each selected friend, collecting the names that failed. The
 * listener gets onComplete when all sends succeed, otherwise a TwitterError whose bundle lists
 * failed users under USERS.
 */
package com.telvetor.twitter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.FenviTra.StarSplitter.R;
import com.telvetor.twitter.popup.PopupActionDialog;

import java.util.ArrayList;

import twitter4j.TwitterException;

/**
 * Post dialog that sends the text as a direct message to every selected friend.
 */
public class TwitterPostDirectDialog extends TwitterPostDialog {
	/**
	 * Create a new post dialog
	 * @param listener Listener which will receive calls from the dialog.
	 */
	public TwitterPostDirectDialog(Twitter.DialogListener listener) {
		super(listener);
	}	
	
	
	/**
	 * Toggles the selection of the friend at the given position and updates its colors.
	 */
	@Override
	protected void selectFriend(PopupActionDialog source, int pos){
		View view = source.getActionItemView(pos);
		FriendActionItem f = source.getActionItem(pos);
		// Flips the flag, so a second tap on the same row deselects it.
		f.selected = !f.selected;
		TextView tv = view.findViewById(R.id.tv_title);
		TextView stv = view.findViewById(R.id.tv_subtitle);
		if(f.selected){
			tv.setTextColor(Color.rgb(143, 170, 251));
			stv.setTextColor(Color.rgb(143, 170, 251));
		}
		else{
			tv.setTextColor(Color.rgb(31, 31, 31));
			stv.setTextColor(Color.rgb(65, 65, 65));
		}

	}
	
	/**
	 * Does nothing in this dialog.
	 */
	@Override
	protected void checkFriends(){
	}
	
	
	@Override
	protected void sendTweet(View v){
		if(!checkTwitter()){
			return;
		}
		// A null addUserMenu and an empty friendsList both lead to the "No friends selected"
		// toast.
		if(addUserMenu != null && friendsList.size() > 0){
			int counter = 0;
			for(FriendActionItem f:friendsList){
				if(f.selected){
					counter++;
				}
			}
			if(counter > 0){
				super.sendTweet(v);
			}
			else{
				Toast.makeText(getActivity(), "Friends Loaded but no one selected", 2000).show();
			}
		}
		else{
			Toast.makeText(getActivity(), "No friends selected", 2000).show();
		}
	}
	
	@Override
	protected void postTweet(View view, Activity activity) {
	  
		Twitter twitter = Twitter.getTwitterInstance();
		ArrayList<String> errors = new ArrayList<String>();
		for(FriendActionItem f:friendsList){
			if(f.selected){
				try {
					// A failed send only records the user and the loop goes on, so one failure
					// does not stop the others.
					twitter.sendDirectMessage(f.user, getPostText().getText().toString());
				} catch (TwitterException e) {
					errors.add(f.user);
				}
			}
		}
		if(mListener != null){	    	  
			Bundle values = new Bundle();
        	// On success the bundle passed to onComplete stays empty.
        	if(errors.isEmpty()){
        		mListener.onComplete(values);
        	}
        	else{
        		values.putStringArrayList("USERS", errors);
        		mListener.onTwitterError(new TwitterError("There was an error during the direct message to some user. Please check the exception values.", values));
        	}

		}
    }
	 
}
