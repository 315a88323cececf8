package com.pellezo.school.activity.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellezo.school.R;

/**
 * 过滤查询补全提示适配器
 */
public final class SuggestAdapter extends ArrayAdapter<String> {

    /**
     * Owning activity
     */
    final FilterFriendsActivity activity;

    /**
     * Resource view layout id
     */
    int layoutResId = com.pellezo.school.R.layout.sugesstion_item;

    /**
     * Type value passed in by the owning activity
     */
    int type;

    /**
     * Construct a new instance of this adapter
     * @param activity The owning activity
     * @param context The context to use
     * @param layoutId Not used; the suggestion item layout is always used
     * @param type Type value passed in by the owning activity
     */
    SuggestAdapter(final FilterFriendsActivity activity, final Context context, final int layoutId, final int type) {
        // The layoutId argument is ignored. The suggestion item layout goes to the base adapter
        // and is also kept in layoutResId for inflation.
        super(context, com.pellezo.school.R.layout.sugesstion_item);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final boolean isEnabled(final int position) {
        // Every row reports itself disabled, so the list never handles item clicks. Taps reach
        // only the click listener set on each row view.
        return false;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup v) {
        View view;
        if (convertView == null) {// If we don't have the view, inflate it
            final LayoutInflater vi =
                    (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResId, null);
            
            // The listener is attached only when a row is first inflated; recycled rows keep the
            // one they already have.
            final CompanySuggestionClickListener listener = new CompanySuggestionClickListener(this);
            view.setOnClickListener(listener);
        } else {
            view = convertView;
        }
        
        // Rows are reused, so the text is set on every call, for new and recycled views alike.
        final TextView tv = (TextView) view.findViewById(R.id.tv_suggestion);
        final String s = getItem(position);
        tv.setText(s);
        
        return view;
    }
}
