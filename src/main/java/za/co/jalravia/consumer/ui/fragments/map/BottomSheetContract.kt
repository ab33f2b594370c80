package za.co.jalravia.consumer.ui.fragments.map

/**
 * What the map screen may do with its bottom sheet.
 */
interface BottomSheetContract {
    fun removeCallback()
    fun setBottomSheetCallback()
    fun dismissBottomSheet()
    fun dismissBottomSheetHideFab()
    fun showBottomSheet()
    /**
     * The state comes back as a plain Int, not as an enum.
     */
    fun getState(): Int
    fun setPeekHeight(height: Int)
    fun getPeekHeight(): Int
}
