/*
 * Int codes for update progress, from IDLE through TOKEN_ERROR, and annotating an int with
 * UpdateState lets lint reject any other number.
 */
package za.co.jalravia.consumer.stringdefs

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class UpdateStates {
    companion object{
        const val IDLE = 0
        const val LOADING = 1
        const val ERROR = 2
        const val SUCCESS = 3
        const val TOKEN_ERROR = 4
    }
    @IntDef(IDLE, LOADING, ERROR, SUCCESS, TOKEN_ERROR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UpdateState
}
