/*
 * Callback that passes the edited Editable to onTextEdited.
 */
package com.pellezo.school.view;

import android.text.Editable;

public interface OnTextEditedListener {

    void onTextEdited(Editable text);
    
}
