/*
 * Filters the add-tag dialog's input as it is typed. It strips characters that are neither CJK
 * ideographs nor ASCII letters or digits, and truncates the rest to a weighted length of 16. It
 * then enables the dialog's confirm button only when text remains.
 */
package com.pellezo.school.view;

import android.text.Editable;
import android.text.TextUtils;

import com.pellezo.school.R;

final class TagInputWatcher extends CharFilterWatcher {

    TagInputWatcher(TagsEditorView.AddTagDialog tagsEditorView) {
        this.dialog = tagsEditorView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable.length()>0){
			for(int z=0;z<editable.length();z++) {
                char cChar = editable.charAt(z);
                Character.UnicodeBlock block = Character.UnicodeBlock.of(cChar);
                boolean valid = ((block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        block==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                        block==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) ||
                        (cChar>='a'&&cChar<='z')  ||
                        (cChar>='A'&&cChar<='Z')  ||
                        (cChar>='0'&&cChar<='9') );
                if(!valid){
                	// Deleting changes the editable in place, which calls this watcher again for
                	// the shorter text.
                	editable.delete(z, z+1);
                }
            }
			String name = editable.toString().trim();
			String editTextString = null;
            if (name != null) {
                // 汉字和大写字母计2，其余字符计1，总长度不超过16
                Integer lenth = 0;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < name.length(); i++) {
                    String temp = name.substring(i, i + 1);
                    // Characters in U+4E00 to U+9FA5 and uppercase letters weigh 2 and all others
                    // weigh 1, so compatibility or Extension A ideographs weigh 1.
                    boolean chinese = temp.matches("[\u4E00-\u9FA5]");
                    boolean wide = temp.matches("[A-Z]");
                    if (lenth == 16) {
                        break;
                    } else if (lenth == 15 && chinese) {
                        continue;
                    } else {
                        if (!chinese && !wide) {
                            lenth++;
                        } else {
                            lenth += 2;
                        }
                        // An uppercase letter at weight 15 reaches 17 and ends the loop, so 15
                        // lowercase letters followed by "Ab" keep only those 15 letters.
                        if (lenth > 16) {
                            break;
                        } else {
                            buffer.append(temp);
                        }
                    }
                }
                editTextString = buffer.toString();
            }
			// Rewriting only text that differs stops clear and append from calling this watcher
			// again without end.
			if(!TextUtils.equals(editTextString, editable)) {
	            editable.clear();
	            editable.append(editTextString);
			}
		    
        }
        if (editable.length() == 0) {
            dialog.findViewById(R.id.btn_confirm).setEnabled(false);
        } else {
            dialog.findViewById(R.id.btn_confirm).setEnabled(true);
        }
    }

    final TagsEditorView.AddTagDialog dialog;
}
