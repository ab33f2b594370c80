/*
 * Callbacks for moving a list item between positions or dismissing one.
 */
package za.co.jalravia.consumer.utils;

public interface ItemTouchHelperAdapter {



        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

}
