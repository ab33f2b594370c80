/*
 * Describes one dialog button: its slot, label and optional click handler.
 */
package za.co.jalravia.consumer.utils

import android.content.DialogInterface

class DialogClickListener(
    val type : DialogButtonTypeEnum,
    val title :String,
    val onClickListener : DialogInterface.OnClickListener? )
