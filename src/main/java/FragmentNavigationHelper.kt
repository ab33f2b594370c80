import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import za.co.jalravia.consumer.R

/**
 * Shows a screen in the main container, in the three call shapes the screens use.
 */
object FragmentNavigationHelper {

    /**
     * The class name serves as both the fragment tag and the back-stack entry name. A later
     * popBackStack with that name returns to this entry.
     */
    fun replaceFragment(fragment: Fragment, fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .replace(R.id.container_left, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /**
     * Without this JVM name, the extension would compile to the same Java signature as
     * replaceFragment(Fragment, FragmentManager), and the two would clash.
     */
    @JvmName("replaceThisFragment")
    fun Fragment.replaceFragment(fragmentManager: FragmentManager) = replaceFragment(this, fragmentManager)

    /**
     * The receiver is the manager here, so the JVM parameter order differs and no rename is
     * needed.
     */
    fun FragmentManager.replaceFragment(fragment: Fragment) = replaceFragment(fragment, this)
}
