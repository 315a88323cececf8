/*
 * Click handler with an empty body; installing it still makes the view clickable, so taps on the
 * icon getView shows for failed received downloads stop there.
 */
package com.pellezo.school.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final ChatMsgViewAdapter adapter;

	@Override
	public void onClick(View view)
	{
	}

	NoOpClickListener(ChatMsgViewAdapter chatMsgViewAdapter)
	{
		adapter = chatMsgViewAdapter;
	}
}
