/*
 * Callback for a tap on a forwarded feed's FeedEntity.Forward.
 */
package com.pellezo.school.feed;

import com.pellezo.school.model.entity.FeedEntity;

public abstract interface ForwardClickListener {
    
	public abstract void onClick(FeedEntity.Forward forward);
}
