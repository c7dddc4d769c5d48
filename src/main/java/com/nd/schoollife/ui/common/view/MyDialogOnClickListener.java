/*
 * Package-private interface that redeclares DialogInterface.OnClickListener's single callback and
 * adds nothing else.
 */
package com.nd.schoollife.ui.common.view;

import android.content.DialogInterface;

//自定义OnClickListener接口
interface MyDialogOnClickListener extends DialogInterface.OnClickListener{  
	public void onClick(DialogInterface dialog, int which);  
}
