/*
 * Backs a list of friends of element type E with an optional header row that shows total and new
 * friend counts. The header view is inflated once in the constructor and returned as row 0
 * whenever showHeader is set. Every later position is shifted down by one before items is indexed.
 * Row views come from subclass hooks: findHolder recovers a holder from a recycled view, newHolder
 * builds one, and bindHolder fills it.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.holder.CommonHolder;

import java.util.List;

public abstract class BaseFriendsAdapter<E> extends BaseAdapter{
	
	protected List<E> items = null;
	/**
	 * Set by setFriendCounts; when true, adapter position 0 is the header and items start at
	 * position 1.
	 */
	protected boolean showHeader = false; 
	private View headerView;
	private TextView totalText, incrementText;
	protected int viewType;
	protected Context context;
	
	public BaseFriendsAdapter(Context context){
		this.context = context;
		headerView= LayoutInflater.from(this.context).inflate(
				R.layout.school_friends_title_bar, null);
		totalText = (TextView)headerView.findViewById(R.id.total_friends_tv);
		incrementText = (TextView)headerView.findViewById(R.id.increment_friends_tv);
	}
	
	public final void setItems(List<E> items){
		this.items = items;
	}

	public final void hideHeader(boolean hide){
		this.showHeader = false;
	}
	
	public final void setFriendCounts(int total, int increment){
		if(totalText != null){
			totalText.setText(context.getString(R.string.friends_total, String.valueOf(total)));
		}
		if(incrementText != null){
			incrementText.setText(context.getString(R.string.friends_increment, String.valueOf(increment)));
		}
		// The header shows when either count is non-zero, e.g. total 0 and increment 3 shows it,
		// while 0 and 0 hides it.
		if(total == 0 && increment == 0){
			showHeader = false;
		} else {
			showHeader = true;
		}
	}

   @Override
   public int getCount() {
	   // With a header the count is one more than items.size(), and with no list it is 1, so the
	   // header alone can still show.
	   int count = 0;		   
	   if(items != null){
		   if(showHeader){
			   count = items.size() + 1;
		   } else {
			   count = items.size();
		   }
	   } else {
		   if(showHeader){
			   count = 1;
		   }
	   }
		   
	   return count ;
   }

	@Override
	public E getItem(int position) {
		return items != null ?
			   (showHeader ? items.get(position-1) : items.get(position))
			   : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

    @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		if(showHeader && position == 0){
			convertView = headerView;
		} else {
			if(showHeader){
				position--;
			}
			E item = this.items.get(position);
			if(item != null){
				CommonHolder holder = null;
				if(convertView != null){				
					// For the first data row under a header the recycled view is not searched for
					// a holder, so a new holder is always built there.
					if(!showHeader || position != 0){
						holder = findHolder(convertView);
					}
					if(holder != null){
						holder.setData(item);
					} else {
						holder = newHolder(item, viewType);
						convertView = holder.root;
						convertView.setTag(holder);
					}
				} else {
					holder = newHolder(item, viewType);
					convertView = holder.root;
					convertView.setTag(holder);
				}
				bindHolder(holder, item, position);
			}
		}

		return convertView;
	}


    protected abstract CommonHolder<E> findHolder(View convertView);

    protected abstract CommonHolder<E> newHolder(E item, int type);

    protected abstract void bindHolder(CommonHolder<E> holder, E item, int pisition);

}
