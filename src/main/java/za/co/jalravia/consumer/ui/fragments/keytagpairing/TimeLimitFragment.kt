/*
 * Shows a final key tag pairing screen whose icon, message and header all come from the arguments
 * bundle. The companion's newInstance packs the four values under private keys, and onViewCreated
 * reads them back into the inflated views. The fragment should be created through newInstance,
 * because requireArguments throws when no bundle was set.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import za.co.jalravia.consumer.R

private const val ARG_DESCRIPTION = "description"
private const val ARG_ICON = "icon"
private const val ARG_HEADER = "header"
private const val ARG_SHOW_HEADER = "show_header"

/**
 * Final pairing screen for a scenario that timed out or expired: an icon and a description, with
 * an optional header.
 */
class TimeLimitFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing icon key reads as 0, so only the drawable id passed to newInstance gives a
        // usable image.
        view.findViewById<ImageView>(R.id.time_limit_icon).setImageResource(args.getInt(ARG_ICON))
        view.findViewById<TextView>(R.id.time_limit_message).text = args.getString(ARG_DESCRIPTION)
        view.findViewById<TextView>(R.id.time_limit_header).apply {
            text = args.getString(ARG_HEADER)
            // GONE removes the header from the layout entirely, so the message moves up when
            // showHeader is false.
            visibility = if (args.getBoolean(ARG_SHOW_HEADER)) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use TimeLimitFragment.newInstance without naming the
         * companion.
         */
        @JvmStatic
        fun newInstance(description: String, @DrawableRes icon: Int, header: String, showHeader: Boolean): Fragment =
            TimeLimitFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_DESCRIPTION, description)
                    putInt(ARG_ICON, icon)
                    putString(ARG_HEADER, header)
                    putBoolean(ARG_SHOW_HEADER, showHeader)
                }
            }
    }
}
