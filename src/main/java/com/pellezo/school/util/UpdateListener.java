/*
 * Receives UpdateManager's found updates through onUpdateFound, and end-of-check or dismissal
 * notices through onDismissed.
 */
package com.pellezo.school.util;

import com.pellezo.school.model.response.UpdateResponse;

public abstract interface UpdateListener
{
    void onUpdateFound(UpdateResponse updateRsp);
    
    void onDismissed();
}
