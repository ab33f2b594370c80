/*
 * Holds fragments and their tab titles in two parallel lists kept in the same order, so index n of
 * each belongs to the same page. Every change calls notifyDataSetChanged. Because getItemPosition
 * returns POSITION_NONE, the pager treats every existing page as gone and recreates it on each
 * change.
 */
package za.co.jalravia.consumer.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderListFragment

class ReminderViewPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager) {
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mFragmentTitleList: MutableList<String> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    fun removeAll() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
        notifyDataSetChanged()
    }

    /**
     * Every fragment in the list must be a ReminderListFragment or the cast throws. Each one of
     * type Other loses its page and the first title equal to its other-type string.
     */
    fun removeOtherTab() {
        // iterate over a copy so removing from the list doesn't break the iteration
        mFragmentList.toList().forEach {
            val reminderType = (it as ReminderListFragment).reminderType
            if (reminderType == "Other"){
                mFragmentList.remove(it)
                mFragmentTitleList.remove(it.getString(R.string.notification_reminder_type_other))
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
