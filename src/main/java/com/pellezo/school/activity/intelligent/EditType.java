/*
 * Profile items that callbacks pass to setCards after an edit.
 */
package com.pellezo.school.activity.intelligent;

/** 可编辑项 */
enum EditType {
	A_None, 
	B_Head, 
	C_WorkDesc, 
	D_Email, 
	E_Profession, 
	F_Education, 
	G_SNS, H_Tag, 
	I_Smart, 
	J_TELL
}
